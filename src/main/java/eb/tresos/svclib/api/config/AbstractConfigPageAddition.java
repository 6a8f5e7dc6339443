/*
 * Abstract base for extensions that add controls to a configuration page: subclasses build their
 * widgets in createControls and may override doUpdateWidgetEnablement, while getDCtxt finds the
 * data context of the module named by the extension's moduleId attribute.
 */
package eb.tresos.svclib.api.config;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.guidedconfig.api.backend.AbstractBackend;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTGroup;
import dreisoft.tresos.launcher2.api.module.ModuleDescription;
import dreisoft.tresos.lib2.api.util.AbstractExecutableExtension;

import java.util.List;

public abstract class AbstractConfigPageAddition extends AbstractExecutableExtension {

  public static final String ATTR_REL_VERSION      = "relVersion";
  public static final String ATTR_MODULE_ID        = "moduleId";

  public abstract void createControls(SWTGroup parent, WidgetFactory factory, AbstractBackend backend);

  /**
   * Does nothing by default; subclasses override it when their widgets' enablement depends on
   * other state.
   */
  public void doUpdateWidgetEnablement() {
  }

  /**
   * Walks from the backend's ECUConfigContext to the first module description for moduleId, then
   * its first schema path, then the first DCtxt for that schema; returns null as soon as any step
   * yields nothing.
   */
  protected DCtxt getDCtxt(AbstractBackend backend) {
    ECUConfigContext ecuConfigCtxt = (ECUConfigContext) backend.getContexts().get("ECUConfigContext");
    if (ecuConfigCtxt == null) {
      return null;
    }
    List<ModuleDescription> modules = ecuConfigCtxt.getModuleDescriptions(getConfigElement().getAttribute(ATTR_MODULE_ID));
    if ((modules == null) || (modules.size() < 1)) {
      return null;
    }
    ModuleDescription module = modules.get(0);
    if ((module == null) || (module.getSchemaPaths() == null) || (module.getSchemaPaths().size() < 1)) {
      return null;
    }
    List<DCtxt> dctxts = ecuConfigCtxt.getDCtxt().getFromSchema(module.getSchemaPaths().get(0));
    if ((dctxts != null) && (dctxts.size() > 0)) {
      return dctxts.get(0);
    }
    return null;
  }
}
