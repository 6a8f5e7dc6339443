// Stand-in for EB tresos Studio's API: the state kept for a phase of a push service run (nothing is kept here).
package dreisoft.tresos.guidedconfig.api.memento;

public class Memento {

  public Memento(String name, boolean persistent, DefaultMementoFactory factory) {
  }
}
