// Stand-in for EB tresos Studio's API: the factory of mementos.
package dreisoft.tresos.guidedconfig.api.memento;

public final class DefaultMementoFactory {

  public static final DefaultMementoFactory INSTANCE = new DefaultMementoFactory();

  private DefaultMementoFactory() {
  }
}
