/*
 * Checks that a config page addition finds its module's configuration through the module id
 * attribute and the backend's ECUConfigContext, and that it gives null without that context or for
 * an unknown module.
 */
package eb.tresos.svclib.api.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.guidedconfig.api.backend.AbstractBackend;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTGroup;

import eb.tresos.svclib.api.pushservice.TestProject;

import org.junit.Test;

/** Config page addition: the configuration of its module. */
public class ConfigPageAdditionTest {

    /**
     * A minimal concrete page: createControls does nothing because only the configuration lookup
     * is under test.
     */
    static class Page extends AbstractConfigPageAddition {
        @Override
        public void createControls(SWTGroup parent, WidgetFactory factory, AbstractBackend backend) {
        }
    }

    @Test
    public void pageFindsTheConfigurationOfItsModule() throws Exception {
        Page page = new Page();
        AbstractBackend backend = new AbstractBackend() {
        };
        page.getConfigElement().setAttribute(AbstractConfigPageAddition.ATTR_MODULE_ID, "Prov_TS");
        // No ECUConfigContext is registered yet, so no configuration can be found.
        assertNull(page.getDCtxt(backend));
        backend.getContexts().put("ECUConfigContext", new ECUConfigContext(TestProject.load()));
        DCtxt config = page.getDCtxt(backend);
        assertEquals("/AUTOSAR/Prov", config.getPath());
        // The lookup follows the attribute's current value, so an unknown module id gives null
        // again even after a hit.
        page.getConfigElement().setAttribute(AbstractConfigPageAddition.ATTR_MODULE_ID, "Missing_TS");
        assertNull(page.getDCtxt(backend));
    }
}
