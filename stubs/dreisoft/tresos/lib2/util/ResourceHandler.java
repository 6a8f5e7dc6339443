// Stand-in for EB tresos Studio's API: the resource bundles of messages, by registered name.
package dreisoft.tresos.lib2.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public final class ResourceHandler {

  private static final Map<String, String>      BASE_NAMES = new HashMap<String, String>();
  private static final Map<String, ClassLoader> LOADERS    = new HashMap<String, ClassLoader>();

  private ResourceHandler() {
  }

  public static synchronized void registerResourceBundle(String name, String baseName, ClassLoader loader) {
    BASE_NAMES.put(name, baseName);
    LOADERS.put(name, loader);
  }

  /** @return the bundle registered under the name, for the locale; throws MissingResourceException where none is */
  public static synchronized ResourceBundle getResourceBundle(String name, Locale locale) {
    String baseName = BASE_NAMES.get(name);
    if (baseName == null) {
      throw new java.util.MissingResourceException("No resource bundle registered as " + name, name, "");
    }
    return ResourceBundle.getBundle(baseName, locale, LOADERS.get(name));
  }
}
