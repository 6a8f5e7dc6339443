// Stand-in for EB tresos Studio's API: a group of widgets on a config page (no GUI here).
package dreisoft.tresos.guidedconfig.api.gui.form;

public class SWTGroup {
}
