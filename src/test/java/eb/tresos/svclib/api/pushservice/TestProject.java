package eb.tresos.svclib.api.pushservice;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.svclib.api.event.AbstractExpressionEntry;
import eb.tresos.svclib.api.event.ServiceDescriptor;
import eb.tresos.svclib.api.event.SingleValue;
import eb.tresos.svclib.api.event.SvcRequestsEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The test project (src/test/resources/project.xml) as the host loads it, and a request class of its service Prov:1.
 */
public final class TestProject {

    public static final ServiceDescriptor SERVICE = new ServiceDescriptor("Prov", 1, "test service", "4.2.2");

    /** All requests of the service. */
    @Root(name = "requests")
    public static class Requests {
        /**
         * Inline means the item elements sit directly under requests. Because it is not required,
         * a file without items still parses.
         */
        @ElementList(inline = true, entry = "item", required = false)
        public List<Item> items = new ArrayList<>();
    }

    /** One requested item. */
    public static class Item extends AbstractExpressionEntry {
        /**
         * Optional, so items without a value element still parse.
         */
        @Element(name = "value", required = false)
        public SingleValue value;
    }

    /**
     * @return a new load of the test project
     */
    public static CodeGeneratorContext load() throws IOException {
        // A new load on each call keeps writes from leaking between tests. The path is relative to
        // the working directory.
        return new CodeGeneratorContext(DCtxt.load(new File("src/test/resources/project.xml")));
    }

    /**
     * @return an event on a new load of the test project, with its managed entries, those of Prov:1 current
     */
    public static SvcRequestsEvent event() throws IOException {
        SvcRequestsEvent event = new SvcRequestsEvent(load());
        // Managed entries are built from the marks in this load and must be set before any
        // service's entries are fetched.
        event.setManagedEntries(ManagedEntries.load(event));
        // Called only for its effect of making Prov:1's entries current, and the result is
        // discarded.
        event.getManagedEntries().getServiceManagedEntries(SERVICE.getName(), "1");
        return event;
    }

    /**
     * @return a new top status to collect into
     */
    public static APIOperationStatus status() {
        // The tests compare against this code, "test", when a status is passed down as a parent.
        return new APIOperationStatus("test", 1, new Object[0], false);
    }

    /**
     * @return the codes of the statuses
     */
    public static List<String> codes(List<APIOperationStatus> statuses) {
        return statuses.stream().map(APIOperationStatus::getCode).collect(Collectors.toList());
    }
}
