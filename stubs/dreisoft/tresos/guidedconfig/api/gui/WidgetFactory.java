// Stand-in for EB tresos Studio's API: makes the widgets of a config page (no GUI here).
package dreisoft.tresos.guidedconfig.api.gui;

public class WidgetFactory {
}
