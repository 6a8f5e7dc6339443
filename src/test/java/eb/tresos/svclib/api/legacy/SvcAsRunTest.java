/*
 * Runs whole legacy runs through SvcAsLegacyBackend.doRun on the test project, with one recording
 * Provider and several SvcRequestOperation requesters. The provider records each phase it is
 * called in, announces Prov:1 in the service phase and reads the requests as one object in the
 * execute phase. Each test can then check which requests reached the provider and which messages
 * the run returned. Problems come back as statuses in the returned list, not as exceptions.
 */
package eb.tresos.svclib.api.legacy;

import static eb.tresos.svclib.api.pushservice.TestProject.SERVICE;
import static eb.tresos.svclib.api.pushservice.TestProject.codes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dreisoft.tresos.guidedconfig.api.pushservice.AbstractPushEvent;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.svclib.api.event.SvcRequestsEvent;
import eb.tresos.svclib.api.event.SvcRequestsEvent.EventType;
import eb.tresos.svclib.api.pushservice.AbstractSvcRequestOperation;
import eb.tresos.svclib.api.pushservice.SvcRequestOperation;
import eb.tresos.svclib.api.pushservice.TestProject;
import eb.tresos.svclib.api.pushservice.TestProject.Item;
import eb.tresos.svclib.api.pushservice.TestProject.Requests;
import eb.tresos.svclib.internal.generated.operationstatus.SvcLibOperationStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/** Legacy run, requester and request objects: a whole run through SvcAsLegacyBackend.doRun. */
public class SvcAsRunTest {

    /** Announces Prov:1 and reads its requests in the execute phase. */
    static class Provider extends AbstractSvcRequestOperation {
        /**
         * Phases in call order; a normal run is expected to call service, execute and result once
         * each.
         */
        final List<EventType> phases = new ArrayList<>();
        /**
         * Stays null when the execute phase gave no request object.
         */
        Requests requests;
        /**
         * When set, this is thrown in the execute phase to make the provider fail.
         */
        RuntimeException failure;

        @Override
        public void doInvoke(AbstractPushEvent pushEvent) {
            SvcRequestsEvent event = (SvcRequestsEvent) pushEvent;
            phases.add(event.getEventType());
            if (event.getEventType() == EventType.service) {
                event.addService(SERVICE);
            } else if (event.getEventType() == EventType.execute) {
                if (failure != null) {
                    throw failure;
                }
                requests = getRequestObjectFromEvent(event, SERVICE, Requests.class, TestProject.status());
            }
        }
    }

    /**
     * The uri parameter names the requested service and version, its value is a request file under
     * src/test/resources, and module names the requesting module.
     */
    private static SvcRequestOperation requester(String module, String uri, String file) {
        SvcRequestOperation requester = new SvcRequestOperation();
        requester.setContributor("test.requester");
        requester.setParameter("module", module);
        requester.setParameter(uri, "src/test/resources/" + file);
        return requester;
    }

    private static List<APIOperationStatus> run(Provider provider, SvcRequestOperation... requesters) throws Exception {
        return SvcAsLegacyBackend.doRun(TestProject.load(), List.of(provider), List.of(requesters));
    }

    @Test
    public void providerReadsTheRequestsOfAllRequestersAsOneObject() throws Exception {
        Provider provider = new Provider();
        // Both requesters ask for Prov:1, the second without a module, and their requests reach
        // the provider as one Requests object.
        List<APIOperationStatus> messages = run(provider, requester("Req", "req://Prov:1", "req-a.xml"),
                requester(null, "req://Prov:1", "req-b.xml"));
        assertEquals(List.of(EventType.service, EventType.execute, EventType.result), provider.phases);
        assertEquals(List.of("ItemA", "Item_"), provider.requests.items.stream().map(Item::getName).collect(Collectors.toList()));
        assertEquals("1", provider.requests.items.get(0).value.getValue());
        assertTrue(messages.isEmpty());
    }

    @Test
    public void runWithoutProvidersGivesNoMessages() throws Exception {
        // With no provider, nothing announces a service and the run returns no messages.
        assertEquals(Collections.emptyList(), SvcAsLegacyBackend.doRun(TestProject.load(), List.of(), List.of(new SvcRequestOperation())));
    }

    @Test
    public void failingProviderGivesLegacyRunError() throws Exception {
        Provider provider = new Provider();
        // The exception from the execute phase is not propagated; it comes back as a single
        // CODE_LEGACY_RUN_ERROR whose message includes the exception text.
        provider.failure = new IllegalStateException("provider broke");
        List<APIOperationStatus> messages = run(provider, requester("Req", "req://Prov:1", "req-a.xml"));
        assertEquals(List.of(SvcLibOperationStatus.CODE_LEGACY_RUN_ERROR), codes(messages));
        assertTrue(messages.get(0).getMessage(), messages.get(0).getMessage().contains("provider broke"));
    }

    @Test
    public void requestsOfMissingModulesOrForServicesNobodyProvidesAreNotTaken() throws Exception {
        Provider provider = new Provider();
        // All three requests are ignored: the project lacks the module, only version 1 is
        // announced, and nobody provides Other. The malformed file for Other:1 gives no parse
        // error.
        List<APIOperationStatus> messages = run(provider, requester("Missing", "req://Prov:1", "req-a.xml"),
                requester("Req", "req://Prov:2", "req-a.xml"), requester("Req", "req://Other:1", "req-malformed.xml"));
        assertNull(provider.requests);
        assertTrue(messages.isEmpty());
    }

    @Test
    public void malformedOrMissingRequestFileGivesXmlParseError() throws Exception {
        Provider provider = new Provider();
        // The malformed file and the missing one each give their own CODE_XML_PARSE_ERROR, the
        // first naming its file, and the provider gets no request object.
        List<APIOperationStatus> messages = run(provider, requester("Req", "req://Prov:1", "req-malformed.xml"),
                requester("Req", "req://Prov:1", "missing.xml"));
        assertEquals(List.of(SvcLibOperationStatus.CODE_XML_PARSE_ERROR, SvcLibOperationStatus.CODE_XML_PARSE_ERROR), codes(messages));
        assertTrue(messages.get(0).getMessage(), messages.get(0).getMessage().contains("req-malformed.xml"));
        assertNull(provider.requests);
    }

    @Test
    public void requestsThatDoNotFitTheRequestClassGiveParseError() throws Exception {
        Provider provider = new Provider();
        List<APIOperationStatus> messages = run(provider, requester("Req", "req://Prov:1", "req-unknown.xml"));
        assertNull(provider.requests);
        // Here the error is nested: the top-level message has the code test, and the
        // CODE_PARSE_ERROR from reading into Requests is its child.
        assertEquals(List.of("test"), codes(messages));
        assertEquals(List.of(SvcLibOperationStatus.CODE_PARSE_ERROR), codes(messages.get(0).getChildren()));
    }
}
