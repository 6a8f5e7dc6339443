// Stand-in for EB tresos Studio's API: a message with a code, a severity, parameters and child statuses.
package dreisoft.tresos.lib2.api.log;

import dreisoft.tresos.lib2.nls.NLS;
import dreisoft.tresos.lib2.util.eclipse.OperationStatusRegistry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class APIOperationStatus {

  private final String                   m_code;
  private final int                      m_severity;
  private final Object[]                 m_parameters;
  private final List<APIOperationStatus> m_children = new ArrayList<APIOperationStatus>();
  private StackTraceElement[]            m_stackTrace;

  /** A status of the code; severity 1 info, 2 warning, 4 error. */
  public APIOperationStatus(String code, int severity, Object[] parameters, boolean userStatus) {
    this(code, severity, parameters, userStatus, new Date());
  }

  public APIOperationStatus(String code, int severity, Object[] parameters, boolean userStatus, Date timestamp) {
    m_code = code;
    m_severity = severity;
    m_parameters = parameters;
  }

  public String getCode() {
    return m_code;
  }

  public int getSeverity() {
    return m_severity;
  }

  public List<APIOperationStatus> getChildren() {
    return m_children;
  }

  public void addStatus(APIOperationStatus status) {
    m_children.add(status);
  }

  /** Adds the child status with the stack trace of its cause. */
  public void addStatus(APIOperationStatus status, Throwable cause) {
    status.setStackTrace(cause.getStackTrace());
    m_children.add(status);
  }

  public void setStackTrace(StackTraceElement[] stackTrace) {
    m_stackTrace = stackTrace;
  }

  /** @return the name under which the message texts of this status are registered, null where it has none */
  public String getResourceBundleName() {
    return null;
  }

  /** @return the text of the name the code was registered with, formatted with the parameters */
  public String getMessage() {
    return NLS.getMessage(getResourceBundleName(), getClass().getClassLoader(),
        OperationStatusRegistry.getName(getClass(), m_code), m_parameters);
  }
}
