// Stand-in for EB tresos Studio's API: the project as a generator sees it, its modules and its root.
package dreisoft.tresos.generator.api.generator;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.launcher2.api.module.ModuleDescription;

import java.util.ArrayList;
import java.util.List;

public class CodeGeneratorContext {

  private final DCtxt                   m_root;
  private final List<ModuleDescription> m_modules = new ArrayList<ModuleDescription>();

  /** Host's part: the project of the root, one module description for each module configuration. */
  public CodeGeneratorContext(DCtxt root) {
    m_root = root;
    for (DCtxt moduleConfiguration : root.getChildren()) {
      m_modules.add(new ModuleDescription(moduleConfiguration));
    }
  }

  public List<ModuleDescription> getModuleDescriptions() {
    return m_modules;
  }

  public DCtxt getDCtxt() {
    return m_root;
  }
}
