/*
 * Defines the status messages that the service library API reports, each identified by a code
 * string and carrying a severity and parameter values. Class loading runs two static blocks. The
 * first registers a resource bundle. The second registers six codes with OperationStatusRegistry
 * and stores the returned strings in the CODE_ constants. Callers build statuses either through
 * the named static methods, which pass a fixed severity, or through the nested factory, which
 * looks the severity up in the registry from the code.
 */
package eb.tresos.svclib.api.generated.operationstatus;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.IOperationStatusFactory;
import dreisoft.tresos.lib2.util.ResourceHandler;
import dreisoft.tresos.lib2.util.eclipse.OperationStatusRegistry;

import java.util.Date;

@SuppressWarnings("nls")
public class SvcLibApiOperationStatus extends APIOperationStatus {
	/**
	 * Every id registered below, SVCLIBA_1 through SVCLIBA_6, starts with this prefix.
	 */
	public static final String CODEPREFIX = "SVCLIBA";
	
	static {
		// The first argument must match what getResourceBundleName returns, so both places change
		// together.
		ResourceHandler.registerResourceBundle(
				"SvcLibApiOperationStatus",
				"eb.tresos.svclib.internal.generated.resources.APIOperationStatus",
				SvcLibApiOperationStatus.class.getClassLoader());
	}

	/**
	 * The factory takes only a code and parameters, so the severity comes from what the registry
	 * stored for that code rather than from the caller.
	 */
	public static class SvcLibApiOperationStatusFactory implements IOperationStatusFactory<SvcLibApiOperationStatus> {
		public SvcLibApiOperationStatus newStatus(final String code, final Object[] paramValues) {
			// Statuses built here and by the static methods below always pass false for
			// userStatus.
			return new SvcLibApiOperationStatus(code, OperationStatusRegistry.getSeverity(SvcLibApiOperationStatus.class, code), paramValues, false);
		}
		public SvcLibApiOperationStatus newStatus(final String code, final Object[] paramValues, final Date timestamp) {
			return new SvcLibApiOperationStatus(code, OperationStatusRegistry.getSeverity(SvcLibApiOperationStatus.class, code), paramValues, false, timestamp);
		}
		public Class<SvcLibApiOperationStatus> getOperationStatusClass() {
			return SvcLibApiOperationStatus.class;
		}
	}

	/**
	 * These blank finals get their values only in the static block below, from what register
	 * returns for each key.
	 */
	public static final String CODE_INCOMPATIBLE_MODULE_CONFIG;
	public static final String CODE_ADDING_NEW_ENTRY;
	public static final String CODE_ADDING_NEW_ENTRY_FAILED;
	public static final String CODE_REMOVING_OBSOLETE_ENTRY;
	public static final String CODE_REMOVING_OBSOLETE_ENTRY_FAILED;
	public static final String CODE_UNEXPECTED_ERROR;

	static {
		// Each call pairs a key, an id and a severity number; the matching static method below
		// repeats that severity as a literal, so a change here needs the same change there.
		CODE_INCOMPATIBLE_MODULE_CONFIG
			= OperationStatusRegistry.register(SvcLibApiOperationStatus.class, "INCOMPATIBLE_MODULE_CONFIG", "SVCLIBA_1", 2);
		CODE_ADDING_NEW_ENTRY
			= OperationStatusRegistry.register(SvcLibApiOperationStatus.class, "ADDING_NEW_ENTRY", "SVCLIBA_2", 1);
		CODE_ADDING_NEW_ENTRY_FAILED
			= OperationStatusRegistry.register(SvcLibApiOperationStatus.class, "ADDING_NEW_ENTRY_FAILED", "SVCLIBA_3", 2);
		CODE_REMOVING_OBSOLETE_ENTRY
			= OperationStatusRegistry.register(SvcLibApiOperationStatus.class, "REMOVING_OBSOLETE_ENTRY", "SVCLIBA_4", 1);
		CODE_REMOVING_OBSOLETE_ENTRY_FAILED
			= OperationStatusRegistry.register(SvcLibApiOperationStatus.class, "REMOVING_OBSOLETE_ENTRY_FAILED", "SVCLIBA_5", 2);
		CODE_UNEXPECTED_ERROR
			= OperationStatusRegistry.register(SvcLibApiOperationStatus.class, "UNEXPECTED_ERROR", "SVCLIBA_6", 4);
	}

	/**
	 * Only the factory and the static methods use this constructor; the public one adds a
	 * timestamp.
	 */
	protected SvcLibApiOperationStatus(final String code, final int severity, final Object[] paramValues,
			final boolean userStatus) {
		super(code, severity, paramValues, userStatus);
	}

	public SvcLibApiOperationStatus(final String code, final int severity, final Object[] paramValues,
			final boolean userStatus, final Date timestamp) {
		super(code, severity, paramValues, userStatus, timestamp);
	}

	@Override
	public String getResourceBundleName() {
		return "SvcLibApiOperationStatus";
	}

	/**
	 * The parameter array keeps argument order, with moduleEntryName at index 0 and
	 * requesterModule at index 1.
	 */
	public static final SvcLibApiOperationStatus INCOMPATIBLE_MODULE_CONFIG(final String moduleEntryName, final String requesterModule)
	{ 
		return new SvcLibApiOperationStatus(CODE_INCOMPATIBLE_MODULE_CONFIG, 2, new Object[] {moduleEntryName, requesterModule}, false);
	}
	public static final SvcLibApiOperationStatus ADDING_NEW_ENTRY(final String moduleEntryName)
	{ 
		return new SvcLibApiOperationStatus(CODE_ADDING_NEW_ENTRY, 1, new Object[] {moduleEntryName}, false);
	}
	public static final SvcLibApiOperationStatus ADDING_NEW_ENTRY_FAILED(final String moduleEntryName)
	{ 
		return new SvcLibApiOperationStatus(CODE_ADDING_NEW_ENTRY_FAILED, 2, new Object[] {moduleEntryName}, false);
	}
	public static final SvcLibApiOperationStatus REMOVING_OBSOLETE_ENTRY(final String moduleEntryName)
	{ 
		return new SvcLibApiOperationStatus(CODE_REMOVING_OBSOLETE_ENTRY, 1, new Object[] {moduleEntryName}, false);
	}
	public static final SvcLibApiOperationStatus REMOVING_OBSOLETE_ENTRY_FAILED(final String moduleEntryName)
	{ 
		return new SvcLibApiOperationStatus(CODE_REMOVING_OBSOLETE_ENTRY_FAILED, 2, new Object[] {moduleEntryName}, false);
	}
	/**
	 * The severity 4 here matches the registration of UNEXPECTED_ERROR above.
	 */
	public static final SvcLibApiOperationStatus UNEXPECTED_ERROR(final String errorMessage)
	{ 
		return new SvcLibApiOperationStatus(CODE_UNEXPECTED_ERROR, 4, new Object[] {errorMessage}, false);
	}
	
}
