package eb.tresos.svclib.api.generated.nls;

import dreisoft.tresos.lib2.nls.NLS;
import dreisoft.tresos.lib2.util.ResourceHandler;

@SuppressWarnings("nls")
public class SvcLibApiNLS extends NLS {
	private static final String RESOURCE_BUNDLE = "SvcLibApiNLS";
	//start resource fields

	public static final String ID_TRANSACTION_LABEL = "TRANSACTION_LABEL";
	public static final String ID_IMPORTER_INFO_PRECONFIGURED = "IMPORTER_INFO_PRECONFIGURED";
	public static final String ID_IMPORTER_INFO_IMPORTED = "IMPORTER_INFO_IMPORTED";
	public static final String ID_IMPORTER_INFO_MANUALLYEDITED = "IMPORTER_INFO_MANUALLYEDITED";
	public static final String ID_IMPORTER_INFO_CALCULATED = "IMPORTER_INFO_CALCULATED";

	//end resource fields

	static {
		ResourceHandler.registerResourceBundle(RESOURCE_BUNDLE,"eb.tresos.svclib.api.generated.resources.SvcLibApiNLS",SvcLibApiNLS.class.getClassLoader());
	}

	//start messages
/**
 * <pre>
 * 
 *   Transaction label for new service model entries.
 *   @param serviceName Name of the provided AS service.
 *   @param entryName Name of the new service model entry.
 * 
 * </pre>
 */
	public static final String TRANSACTION_LABEL(String serviceName, String entryName) { 
			return getLocalizedMessage(RESOURCE_BUNDLE,SvcLibApiNLS.class.getClassLoader(),ID_TRANSACTION_LABEL,new Object[] {serviceName, entryName});
			}

	public static final String NONLS_TRANSACTION_LABEL(String serviceName, String entryName) { 
			return getMessage(RESOURCE_BUNDLE, SvcLibApiNLS.class.getClassLoader(),ID_TRANSACTION_LABEL,new Object[] {serviceName, entryName});
	}

/**
 * <pre>
 * 
 *   This type of importer deals with service model entries which were pre-configured by the generator.
 * 
 * </pre>
 */
	public static final String IMPORTER_INFO_PRECONFIGURED() { 
			return getLocalizedMessage(RESOURCE_BUNDLE,SvcLibApiNLS.class.getClassLoader(),ID_IMPORTER_INFO_PRECONFIGURED,new Object[] {});
			}

	public static final String NONLS_IMPORTER_INFO_PRECONFIGURED() { 
			return getMessage(RESOURCE_BUNDLE, SvcLibApiNLS.class.getClassLoader(),ID_IMPORTER_INFO_PRECONFIGURED,new Object[] {});
	}

/**
 * <pre>
 * 
 *   This type of importer deals with imported service model entries.
 * 
 * </pre>
 */
	public static final String IMPORTER_INFO_IMPORTED() { 
			return getLocalizedMessage(RESOURCE_BUNDLE,SvcLibApiNLS.class.getClassLoader(),ID_IMPORTER_INFO_IMPORTED,new Object[] {});
			}

	public static final String NONLS_IMPORTER_INFO_IMPORTED() { 
			return getMessage(RESOURCE_BUNDLE, SvcLibApiNLS.class.getClassLoader(),ID_IMPORTER_INFO_IMPORTED,new Object[] {});
	}

/**
 * <pre>
 * 
 *   This type of importer handles manually edited service model entries.
 * 
 * </pre>
 */
	public static final String IMPORTER_INFO_MANUALLYEDITED() { 
			return getLocalizedMessage(RESOURCE_BUNDLE,SvcLibApiNLS.class.getClassLoader(),ID_IMPORTER_INFO_MANUALLYEDITED,new Object[] {});
			}

	public static final String NONLS_IMPORTER_INFO_MANUALLYEDITED() { 
			return getMessage(RESOURCE_BUNDLE, SvcLibApiNLS.class.getClassLoader(),ID_IMPORTER_INFO_MANUALLYEDITED,new Object[] {});
	}

/**
 * <pre>
 * 
 *   This type of importer handles calculated service model entries.
 * 
 * </pre>
 */
	public static final String IMPORTER_INFO_CALCULATED() { 
			return getLocalizedMessage(RESOURCE_BUNDLE,SvcLibApiNLS.class.getClassLoader(),ID_IMPORTER_INFO_CALCULATED,new Object[] {});
			}

	public static final String NONLS_IMPORTER_INFO_CALCULATED() { 
			return getMessage(RESOURCE_BUNDLE, SvcLibApiNLS.class.getClassLoader(),ID_IMPORTER_INFO_CALCULATED,new Object[] {});
	}

	//end messages

	/**
	 * Returns the string form of the given object.
	 */
	public static final String DUMMY(Object name) { 
			return name.toString();
			}

	/**
	 * Returns the string forms of the given objects, separated by ", ".
	 */
	public static final String DUMMY(Object... name) { 
			StringBuffer sb = new StringBuffer();
			if (name.length > 0){
				sb.append(name[0].toString());
				for (int i=1 ; i<name.length ; i++){
					sb.append(", ");
					sb.append(name[i].toString());
				}
			}
			return sb.toString();
			}
}
