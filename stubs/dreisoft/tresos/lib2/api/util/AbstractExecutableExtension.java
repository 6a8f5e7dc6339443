// Stand-in for EB tresos Studio's API: an extension made by the host, with the attributes it hands in.
package dreisoft.tresos.lib2.api.util;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractExecutableExtension {

  private final ConfigElement m_configElement = new ConfigElement();

  public ConfigElement getConfigElement() {
    return m_configElement;
  }

  /** The attributes of the extension (in EB tresos Studio, from plugin.xml). */
  public static class ConfigElement {
    private final Map<String, String> m_attributes = new HashMap<String, String>();

    public String getAttribute(String name) {
      return m_attributes.get(name);
    }

    /** Host's part: hands an attribute to the extension. */
    public void setAttribute(String name, String value) {
      m_attributes.put(name, value);
    }
  }
}
