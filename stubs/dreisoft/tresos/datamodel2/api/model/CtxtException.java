// Stand-in for EB tresos Studio's API: thrown where the configuration cannot be read, e.g. a malformed XPath.
package dreisoft.tresos.datamodel2.api.model;

public class CtxtException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public CtxtException(String message, Throwable cause) {
    super(message, cause);
  }
}
