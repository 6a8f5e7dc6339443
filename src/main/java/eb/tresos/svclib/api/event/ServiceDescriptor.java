/*
 * Immutable description of a service: a required name, an integer version, a description and an
 * AUTOSAR version string from which a major number can be parsed.
 */
package eb.tresos.svclib.api.event;

import org.eclipse.core.runtime.Assert;

public class ServiceDescriptor {

  private final String m_name;
  private final int    m_version;
  private final String m_description;
  private final String m_autosarVersion;

  public ServiceDescriptor(String name, int version, String description, String autosarVersion) {
    Assert.isNotNull(name);
    m_name = name;
    m_version = version;
    m_description = description;
    m_autosarVersion = autosarVersion;
  }

  public String getName() {
    return m_name;
  }

  public int getVersion() {
    return m_version;
  }

  public String getDescription() {
    return m_description;
  }

  public String getAutosarVersion() {
    return m_autosarVersion;
  }

  /**
   * Parses the text before the first dot, so "4.2.1" gives 4 and "3" gives 3; a null string or a
   * non-numeric prefix such as "R4" from "R4.0" leaves -1.
   */
  public int getAutosarMajorVersion() {
    int majorVersion = -1;
    if (m_autosarVersion != null) {
      int idx = m_autosarVersion.indexOf('.');
      String str = idx >= 0 ? m_autosarVersion.substring(0, idx) : m_autosarVersion;
      try {
        majorVersion = Integer.parseInt(str);
      } catch (NumberFormatException nfe) {
      }
    }
    return majorVersion;
  }

  public String toString() {
    return m_name + ":" + m_version + " (" + m_description + ")";
  }
}
