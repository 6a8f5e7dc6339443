// Stand-in for EB tresos Studio's API: message texts from the registered resource bundles.
package dreisoft.tresos.lib2.nls;

import dreisoft.tresos.lib2.util.ResourceHandler;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;

public class NLS {

  /** @return the text of id in the bundle for the default locale, formatted with args */
  public static String getLocalizedMessage(String bundle, ClassLoader loader, String id, Object[] args) {
    return format(bundle, id, args, Locale.getDefault());
  }

  /** @return the text of id in the bundle's base file, formatted with args */
  public static String getMessage(String bundle, ClassLoader loader, String id, Object[] args) {
    return format(bundle, id, args, Locale.ROOT);
  }

  /** @return the formatted text, or the id itself where the bundle has no text for it */
  private static String format(String bundle, String id, Object[] args, Locale locale) {
    try {
      return new MessageFormat(ResourceHandler.getResourceBundle(bundle, locale).getString(id), locale).format(args);
    } catch (MissingResourceException e) {
      return id;
    }
  }
}
