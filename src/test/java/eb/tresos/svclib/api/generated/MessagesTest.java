/*
 * Guards the message texts: the texts of SvcLibApiNLS and the messages built by the
 * operation-status factories must fill in their parameters and must not fall back to the bare id
 * or to the registered name.
 */
package eb.tresos.svclib.api.generated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.eclipse.OperationStatusRegistry;

import eb.tresos.svclib.api.generated.nls.SvcLibApiNLS;
import eb.tresos.svclib.api.generated.operationstatus.SvcLibApiOperationStatus;
import eb.tresos.svclib.internal.generated.operationstatus.SvcLibOperationStatus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.junit.Test;

/** Messages: the texts of SvcLibApiNLS and of the operation statuses. */
public class MessagesTest {

	@Test
	public void textsNameTheirParameters() {
		assertEquals("Add service model entry Sig_A for service ComSignals", SvcLibApiNLS.TRANSACTION_LABEL("ComSignals", "Sig_A"));
		assertEquals("manually edited", SvcLibApiNLS.NONLS_IMPORTER_INFO_MANUALLYEDITED());
		assertEquals("Cannot read the requests of service ComSignals version 1.",
				SvcLibOperationStatus.PARSE_ERROR("ComSignals", "1").getMessage());
	}

	@Test
	public void everyRegisteredNameHasAText() throws Exception {
		// Each importer-info id is also the name of a static no-argument method of SvcLibApiNLS,
		// called by reflection; the text it returns must differ from the id.
		for (String id : Arrays.asList(SvcLibApiNLS.ID_IMPORTER_INFO_PRECONFIGURED, SvcLibApiNLS.ID_IMPORTER_INFO_IMPORTED,
				SvcLibApiNLS.ID_IMPORTER_INFO_MANUALLYEDITED, SvcLibApiNLS.ID_IMPORTER_INFO_CALCULATED)) {
			assertNotEquals(id, SvcLibApiNLS.class.getMethod(id).invoke(null));
		}
		int statuses = 0;
		for (Class<?> statusClass : Arrays.asList(SvcLibOperationStatus.class, SvcLibApiOperationStatus.class)) {
			for (Method factory : statusClass.getMethods()) {
				// A factory is found as a static method that returns its own status class, and it
				// is called with p for every parameter.
				if (Modifier.isStatic(factory.getModifiers()) && factory.getReturnType() == statusClass) {
					Object[] args = new String[factory.getParameterCount()];
					Arrays.fill(args, "p");
					APIOperationStatus status = (APIOperationStatus) factory.invoke(null, args);
					String message = status.getMessage();
					assertNotEquals(OperationStatusRegistry.getName(statusClass, status.getCode()), message);
					// A leftover brace means a placeholder was not filled in.
					assertFalse(message, message.contains("{"));
					statuses++;
				}
			}
		}
		// This pins the number of factories across both classes, so adding or removing one means
		// updating the count.
		assertEquals(18, statuses);
	}
}
