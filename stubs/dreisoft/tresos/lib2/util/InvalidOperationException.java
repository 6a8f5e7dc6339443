// Stand-in for EB tresos Studio's API: an operation that the data model does not allow.
package dreisoft.tresos.lib2.util;

public class InvalidOperationException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public InvalidOperationException(String message) {
    super(message);
  }
}
