// Stand-in for EB tresos Studio's API: a push operation with the parameters and contributor the host hands in.
package dreisoft.tresos.guidedconfig.api.pushservice;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractConfigurablePushOperation {

  private final Map<String, String> m_parameters = new LinkedHashMap<String, String>();
  private String                    m_contributor;

  public void doInvoke(AbstractPushEvent event) {
  }

  public Collection<String> getParameterNames() {
    return m_parameters.keySet();
  }

  public String getParameterValue(String name) {
    return m_parameters.get(name);
  }

  public String getContributor() {
    return m_contributor;
  }

  /** Host's part: hands a parameter to the operation (in EB tresos Studio, from plugin.xml). */
  public void setParameter(String name, String value) {
    m_parameters.put(name, value);
  }

  /** Host's part: names the plug-in that contributes the operation. */
  public void setContributor(String contributor) {
    m_contributor = contributor;
  }
}
