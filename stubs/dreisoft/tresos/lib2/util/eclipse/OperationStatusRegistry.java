// Stand-in for EB tresos Studio's API: the codes of the status classes with their names and severities.
package dreisoft.tresos.lib2.util.eclipse;

import java.util.HashMap;
import java.util.Map;

public final class OperationStatusRegistry {

  private static final Map<String, String>  NAMES      = new HashMap<String, String>();
  private static final Map<String, Integer> SEVERITIES = new HashMap<String, Integer>();

  private OperationStatusRegistry() {
  }

  /** @return the code */
  public static synchronized String register(Class<?> statusClass, String name, String code, int severity) {
    NAMES.put(statusClass.getName() + "#" + code, name);
    SEVERITIES.put(statusClass.getName() + "#" + code, severity);
    return code;
  }

  /** @return the severity the code was registered with, 0 where it was not */
  public static synchronized int getSeverity(Class<?> statusClass, String code) {
    Integer severity = SEVERITIES.get(statusClass.getName() + "#" + code);
    return severity != null ? severity : 0;
  }

  /** @return the name the code was registered with, the code itself where it was not */
  public static synchronized String getName(Class<?> statusClass, String code) {
    String name = NAMES.get(statusClass.getName() + "#" + code);
    return name != null ? name : code;
  }
}
