// Stand-in for EB tresos Studio's API: the error log, here standard error.
package dreisoft.tresos.lib2.api.log;

public final class Log {

  private Log() {
  }

  public static void log(Throwable throwable) {
    throwable.printStackTrace();
  }
}
