// Stand-in for EB tresos Studio's API: the base of the events that push operations are invoked with.
package dreisoft.tresos.guidedconfig.api.pushservice;

public abstract class AbstractPushEvent {
}
