// Stand-in for EB tresos Studio's API: the ECU configuration a backend works on.
package dreisoft.tresos.guidedconfig.api.context;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.launcher2.api.module.ModuleDescription;

import java.util.ArrayList;
import java.util.List;

public class ECUConfigContext {

  private final CodeGeneratorContext m_project;

  public ECUConfigContext(CodeGeneratorContext project) {
    m_project = project;
  }

  /** @return the descriptions of the project's modules with that id */
  public List<ModuleDescription> getModuleDescriptions(String moduleId) {
    List<ModuleDescription> result = new ArrayList<ModuleDescription>();
    for (ModuleDescription module : m_project.getModuleDescriptions()) {
      if (module.getId().equals(moduleId)) {
        result.add(module);
      }
    }
    return result;
  }

  /** @return the project root */
  public DCtxt getDCtxt() {
    return m_project.getDCtxt();
  }
}
