// Stand-in for EB tresos Studio's API: the description of a module, read off its configuration's attributes.
package dreisoft.tresos.launcher2.api.module;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import java.util.Collections;
import java.util.List;

public class ModuleDescription {

  private final String       m_id;
  private final String       m_type;
  private final Version      m_relVersion;
  private final List<String> m_schemaPaths;

  /** Host's part: the module configuration holds moduleId, moduleType, relVersion (e.g. 4.2.0) and schema. */
  public ModuleDescription(DCtxt moduleConfiguration) {
    m_id = moduleConfiguration.getAttributeValueAsString("moduleId");
    m_type = moduleConfiguration.getAttributeValueAsString("moduleType");
    m_relVersion = new Version(moduleConfiguration.getAttributeValueAsString("relVersion"));
    m_schemaPaths = Collections.singletonList(moduleConfiguration.getAttributeValueAsString("schema"));
  }

  public String getId() {
    return m_id;
  }

  public String getType() {
    return m_type;
  }

  public Version getRelVersion() {
    return m_relVersion;
  }

  public List<String> getSchemaPaths() {
    return m_schemaPaths;
  }

  public static class Version {
    private final int m_major;

    public Version(String version) {
      m_major = Integer.parseInt(version.split("\\.")[0]);
    }

    public int getMajor() {
      return m_major;
    }
  }
}
