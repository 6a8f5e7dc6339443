// Stand-in for EB tresos Studio's API: the backend of a guided configuration, holding its contexts by name.
package dreisoft.tresos.guidedconfig.api.backend;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractBackend {

  private final Map<String, Object> m_contexts = new HashMap<String, Object>();

  public Map<String, Object> getContexts() {
    return m_contexts;
  }
}
