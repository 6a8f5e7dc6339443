// Stand-in for EB tresos Studio's API: makes the statuses of one status class.
package dreisoft.tresos.lib2.util;

import java.util.Date;

public interface IOperationStatusFactory<T> {

  T newStatus(String code, Object[] paramValues);

  T newStatus(String code, Object[] paramValues, Date timestamp);

  Class<T> getOperationStatusClass();
}
