/*
 * Tests the container helpers of AbstractSvcRequestOperation against the Prov and Req modules of
 * the test project. An empty anonymous subclass is enough because the helpers are inherited. setUp
 * gives it a fresh event and then looks up the Prov configuration. Statuses from the helpers go to
 * a local status, while addUnexpectedErrorWarning writes into the event's message list.
 */
package eb.tresos.svclib.api.pushservice;

import static eb.tresos.svclib.api.pushservice.TestProject.codes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.svclib.api.event.SvcRequestsEvent;
import eb.tresos.svclib.api.generated.operationstatus.SvcLibApiOperationStatus;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Containers: getOrCreateContainer, setEnabled, getContainerRef and the module configurations. */
public class ContainersTest {

    private final AbstractSvcRequestOperation operation = new AbstractSvcRequestOperation() {
    };
    private SvcRequestsEvent event;
    private DCtxt prov;
    private APIOperationStatus status = TestProject.status();

    @Before
    public void setUp() throws Exception {
        event = TestProject.event();
        operation.setEvent(event);
        prov = operation.getModuleConfiguration(event, "Prov");
    }

    @Test
    public void newEntryIsCopiedFromTheDefinitionAndMarkedAsCalculatedByTheService() {
        // ItemX does not exist yet, so it is created from the definition with the default Value 7
        // and gets the importer info CALC(SvcAs,Prov,1); the second call returns that same entry.
        DCtxt item = operation.getOrCreateContainer(prov, "Items", "ItemX", status);
        assertEquals("/AUTOSAR/Prov/Items/ItemX", item.getPath());
        assertEquals("7", item.var.getValue("Value"));
        assertEquals("[@CALC(SvcAs,Prov,1)]", Arrays.toString(item.any.getImporterInfos()));
        assertEquals(item, operation.getOrCreateContainer(prov, "Items", "ItemX", status));
        // The two null results add one CODE_ADDING_NEW_ENTRY_FAILED between them, after the single
        // CODE_ADDING_NEW_ENTRY of ItemX; the repeated ItemX call adds nothing.
        assertNull(operation.getOrCreateContainer(prov, "Missing", "ItemY", status));
        assertNull(operation.getOrCreateContainer(prov, "General", "ItemY", status));
        assertEquals(List.of(SvcLibApiOperationStatus.CODE_ADDING_NEW_ENTRY, SvcLibApiOperationStatus.CODE_ADDING_NEW_ENTRY_FAILED),
                codes(status.getChildren()));
    }

    @Test
    public void setEnabledKeepsEditedParameters() {
        DCtxt general = prov.get("General");
        assertTrue(operation.setEnabled(general, "Opt", true, status));
        assertTrue(general.isExisting("Opt"));
        // The edited parameter is not disabled, so it stays and false is returned; disabling Items
        // returns true, yet Items still exists.
        assertFalse(operation.setEnabled(general, "Edited", false, status));
        assertTrue(general.isExisting("Edited"));
        assertTrue(operation.setEnabled(prov, "Items", false, status));
        assertTrue(prov.isExisting("Items"));
        assertFalse(operation.setEnabled(general, "Missing", true, status));
    }

    @Test
    public void containerRefIsTheReferenceToTheNamedContainer() {
        DCtxt refs = prov.get("Refs");
        assertEquals("/AUTOSAR/Prov/Items/User", operation.getContainerRef(refs, "User").ref.getValue());
        assertNull(operation.getContainerRef(refs, "Missing"));
        DCtxt empty = prov.get("General/Targets");
        // General/Targets holds no reference entries, and the container itself comes back rather
        // than null.
        assertEquals(empty, operation.getContainerRef(empty, "User"));
    }

    @Test
    public void moduleConfigurationsAreFoundByTypeAndMajorVersion() {
        // -1 is accepted as well as the module's major version 4, while 5 is not.
        assertTrue(operation.hasProjectModuleConfiguration(event, "Prov", 4));
        assertTrue(operation.hasProjectModuleConfiguration(event, "Prov", -1));
        assertFalse(operation.hasProjectModuleConfiguration(event, "Prov", 5));
        assertFalse(operation.hasProjectModuleConfiguration(event, "Missing", -1));
        assertEquals("/AUTOSAR/Req", operation.getModuleConfiguration(event, "Req").getPath());
        assertNull(operation.getModuleConfiguration(event, "Missing"));
    }

    @Test
    public void unexpectedErrorIsAddedToTheEvent() {
        // The warning goes into the event's messages, and its text starts with the exception's
        // toString.
        operation.addUnexpectedErrorWarning(event, new IllegalStateException("broken"));
        assertEquals(List.of(SvcLibApiOperationStatus.CODE_UNEXPECTED_ERROR), codes(event.getMessages()));
        assertTrue(event.getMessages().get(0).getMessage().startsWith("Unexpected error: java.lang.IllegalStateException: broken"));
    }
}
