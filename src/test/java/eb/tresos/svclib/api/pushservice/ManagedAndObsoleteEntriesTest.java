/*
 * Tests how ServiceManagedEntries tracks a service's entries across runs, and how
 * ObsoleteElementsOperation removes or resets what is no longer requested. setUp takes a fresh
 * event from the test project, then the managed entries of Prov version 1 and the Prov
 * configuration. An entry's state is LOADED when the service marked it in an earlier run, ACTIVE
 * once it is added in this run, and NONE otherwise. Each removal reports one message to the local
 * status.
 */
package eb.tresos.svclib.api.pushservice;

import static eb.tresos.svclib.api.pushservice.ServiceManagedEntries.EntryState.ACTIVE;
import static eb.tresos.svclib.api.pushservice.ServiceManagedEntries.EntryState.LOADED;
import static eb.tresos.svclib.api.pushservice.ServiceManagedEntries.EntryState.NONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.svclib.api.event.AbstractExpressionEntry;
import eb.tresos.svclib.api.event.SingleValue;
import eb.tresos.svclib.api.event.SvcRequestsEvent;
import eb.tresos.svclib.api.pushservice.TestProject.Item;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

/** Managed entries across runs, and the removal of obsolete elements. */
public class ManagedAndObsoleteEntriesTest {

    private final AbstractSvcRequestOperation operation = new AbstractSvcRequestOperation() {
    };
    private final ObsoleteElementsOperation obsolete = new ObsoleteElementsOperation();
    private SvcRequestsEvent event;
    private ServiceManagedEntries managed;
    private DCtxt prov;
    private APIOperationStatus status = TestProject.status();

    @Before
    public void setUp() throws Exception {
        event = TestProject.event();
        operation.setEvent(event);
        // Managed entries are looked up by service name and a version string.
        managed = event.getManagedEntries().getServiceManagedEntries("Prov", "1");
        prov = operation.getModuleConfiguration(event, "Prov");
    }

    private List<String> messages() {
        return status.getChildren().stream().map(APIOperationStatus::getMessage).collect(Collectors.toList());
    }

    @Test
    public void entriesCalculatedByTheServiceInAnEarlierRunAreLoaded() {
        assertEquals(LOADED, managed.getState("/AUTOSAR/Prov/Items/Old"));
        assertEquals(LOADED, managed.getState("/AUTOSAR/Prov/General/SvcCalc"));
        assertEquals(NONE, managed.getState("/AUTOSAR/Prov/General/Calc"));
        // The same path under service Other is NONE, so states are not shared between services.
        assertEquals(NONE, event.getManagedEntries().getServiceManagedEntries("Other", "1").getState("/AUTOSAR/Prov/Items/Old"));
    }

    @Test
    public void addedEntriesBecomeActiveAndAreMarkedUnlessEdited() {
        DCtxt general = prov.get("General");
        // Adding makes an entry ACTIVE and marks it as calculated, except for the hand-edited
        // Edited, which keeps its EDIT marker.
        managed.add(general.get("Calc"));
        managed.add(general.get("Edited"));
        assertEquals(ACTIVE, managed.getState("/AUTOSAR/Prov/General/Calc"));
        assertEquals("[@CALC(SvcAs,Prov,1)]", Arrays.toString(general.get("Calc").any.getImporterInfos()));
        assertEquals("[@EDIT]", Arrays.toString(general.get("Edited").any.getImporterInfos()));
    }

    @Test
    public void addedEntryUpdatesTheRequestersReference() {
        Item request = new Item();
        request.setName("ItemA");
        request.setUpdateReference(new SingleValue("Signals/A/Ref"));
        DCtxt req = operation.getModuleConfiguration(event, "Req");
        request = AbstractExpressionEntry.preprocess(req, List.of(request), status).iterator().next();
        DCtxt item = operation.getOrCreateContainer(prov, "Items", "ItemA", status);
        // Afterwards the requester's reference Signals/A/Ref holds the new item's path, and both
        // the reference and the item are ACTIVE for the service.
        operation.postProcessAddedEntry(item, request, managed, status);
        assertEquals("/AUTOSAR/Prov/Items/ItemA", request.getAsPath());
        assertEquals("/AUTOSAR/Prov/Items/ItemA", req.var.getValue("Signals/A/Ref"));
        assertEquals(ACTIVE, managed.getState("/AUTOSAR/Req/Signals/A/Ref"));
        assertEquals(ACTIVE, managed.getState("/AUTOSAR/Prov/Items/ItemA"));
    }

    @Test
    public void obsoleteParametersAreResetToTheirDefaultAndObsoleteReferencesRemoved() {
        DCtxt old = prov.get("Items/Old");
        // A non-null second argument, or an edited element, leaves things as they are: Value stays
        // 9 and no message is added.
        obsolete.removeObsoleteElements(old.get("Value"), "requested", status, event);
        obsolete.removeObsoleteElements(prov.get("General/Edited"), null, status, event);
        assertEquals("9", old.var.getValue("Value"));
        // Without that argument, Value is reset to its default 7 and the reference Ref is cleared.
        obsolete.removeObsoleteElements(old.get("Value"), null, status, event);
        obsolete.removeObsoleteElements(old.get("Ref"), null, status, event);
        // This is called twice on whatever is first in Refs. The first call removes the reference
        // to Old with one message; the second call, on User, now first, removes nothing.
        obsolete.removeObsoleteElements(prov.get("Refs").getChildren().get(0), null, status, event);
        obsolete.removeObsoleteElements(prov.get("Refs").getChildren().get(0), null, status, event);
        // The ComNotification of Old is cleared and disabled and reported as Old : Cb.
        obsolete.removeComNotifications(old, status, event);
        assertEquals("7", old.var.getValue("Value"));
        assertNull(old.ref.getValue("Ref"));
        assertEquals(List.of("/AUTOSAR/Prov/Items/User"),
                prov.getChildren("Refs").stream().map(ref -> ref.ref.getValue()).collect(Collectors.toList()));
        assertNull(old.var.getValue("ComNotification"));
        assertFalse(old.any.isEnabled("ComNotification"));
        assertEquals(List.of("Removing obsolete entry /AUTOSAR/Prov/Items/Old/Value.", "Removing obsolete entry /AUTOSAR/Prov/Items/Old/Ref.",
                "Removing obsolete entry /AUTOSAR/Prov/Refs/AUTOSAR/Prov/Items/Old.", "Removing obsolete entry Old : Cb."), messages());
        // All removals report to the local status, and the event collects no messages.
        assertEquals(List.of(), codes(event.getMessages()));
    }

    @Test
    public void containersNoLongerRequestedAreRemovedUnlessNotCalculatedByTheService() {
        DCtxt items = prov.get("Items");
        // User is named as still requested, so of the children only Old is removed and reported.
        obsolete.removeContainers(items, new Object(), List.of("User"), status);
        assertEquals(List.of("User"), items.getChildren().stream().map(DCtxt::getName).collect(Collectors.toList()));
        assertEquals(List.of("Removing obsolete entry /AUTOSAR/Prov/Items/Old."), messages());
    }

    /**
     * A local shortcut for TestProject.codes, which turns statuses into their codes.
     */
    private static List<String> codes(List<APIOperationStatus> statuses) {
        return TestProject.codes(statuses);
    }
}
