/*
 * Announces ComSignal:1 in the service phase and, in the execute phase, writes one container under
 * ComConfig/ComSignal of the Com module per requested signal. doInvoke reads every request into
 * Requests, whose signal entries carry bitSize and signalType expressions. It evaluates these
 * against each entry's base context and records each name it writes. That name list and the Com
 * signal list then go to ObsoleteElementsOperation. All findings gather in one status, which is
 * attached to the event.
 */
package example;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.guidedconfig.api.pushservice.AbstractPushEvent;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.svclib.api.event.AbstractExpressionEntry;
import eb.tresos.svclib.api.event.ServiceDescriptor;
import eb.tresos.svclib.api.event.SingleValue;
import eb.tresos.svclib.api.event.SvcRequestsEvent;
import eb.tresos.svclib.api.event.SvcRequestsEvent.EventType;
import eb.tresos.svclib.api.pushservice.AbstractSvcRequestOperation;
import eb.tresos.svclib.api.pushservice.ObsoleteElementsOperation;
import eb.tresos.svclib.api.pushservice.ServiceManagedEntries;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Provider of the service ComSignal:1, as a library's caller writes one: a Com signal in the list
 * ComConfig/ComSignal of the module Com for each requested signal.
 */
public class ComSignalProvider extends AbstractSvcRequestOperation {

    static final ServiceDescriptor SERVICE = new ServiceDescriptor("ComSignal", 1, "Com signals", "4.2.2");

    /** The values of ComSignalType. */
    enum SignalType {
        BOOLEAN, UINT8, UINT16, UINT32
    }

    /** All requests of the service. */
    @Root(name = "ComSignalRequests")
    public static class Requests {
        /**
         * With required set to false, a request that has no signal element can still be read.
         */
        @ElementList(inline = true, entry = "signal", required = false)
        List<SignalRequest> signals = new ArrayList<>();
    }

    /** One requested signal. */
    public static class SignalRequest extends AbstractExpressionEntry {
        @Element(name = "bitSize")
        SingleValue bitSize;
        @Element(name = "signalType")
        SingleValue signalType;
    }

    /**
     * Announces the service, then writes the requested signals and removes those no longer requested.
     */
    @Override
    public void doInvoke(AbstractPushEvent pushEvent) {
        SvcRequestsEvent event = (SvcRequestsEvent) pushEvent;
        // The request and result phases match neither branch, so they do nothing here.
        if (event.getEventType() == EventType.service) {
            event.addService(SERVICE);
        } else if (event.getEventType() == EventType.execute) {
            setEvent(event);
            // Managed entries are looked up by the service name and the version as text, for
            // example "ComSignal" and "1".
            ServiceManagedEntries managed = event.getManagedEntries()
                    .getServiceManagedEntries(SERVICE.getName(), Integer.toString(SERVICE.getVersion()));
            APIOperationStatus status = new APIOperationStatus(SERVICE.getName(), 1, new Object[0], false);
            Requests requests = getRequestObjectFromEvent(event, SERVICE, Requests.class, status);
            DCtxt com = getModuleConfiguration(event, "Com");
            // These are the names written in this run; the list stays empty when requests is null.
            List<String> requested = new ArrayList<>();
            if (requests != null) {
                DCtxt rte = getModuleConfiguration(event, "Rte");
                // Entries are preprocessed against the Rte configuration before any container is
                // written.
                for (SignalRequest request : AbstractExpressionEntry.preprocess(rte, requests.signals, status)) {
                    DCtxt signal = getOrCreateContainer(com, "ComConfig/ComSignal", request.getName(), status);
                    setInteger(signal, "ComBitSize", request.bitSize.evaluate(request.getBaseCtxt(), Integer.class, 8, status), status);
                    setEnum(signal, "ComSignalType", request.signalType.evaluate(request.getBaseCtxt(), status), SignalType.class, status);
                    postProcessAddedEntry(signal, request, managed, status);
                    requested.add(request.getName());
                }
            }
            // This also runs when nothing was requested, so the Com signal list is compared
            // against an empty name list.
            new ObsoleteElementsOperation().removeContainers(com.get("ComConfig/ComSignal"), requests, requested, status);
            addServiceOperationStatus(status, SERVICE.getName());
            event.addMessage(status);
        }
    }
}
