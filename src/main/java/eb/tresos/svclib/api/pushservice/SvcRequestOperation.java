package eb.tresos.svclib.api.pushservice;

import dreisoft.tresos.guidedconfig.api.pushservice.AbstractPushEvent;

import eb.tresos.svclib.api.event.SvcRequestsEvent;
import eb.tresos.svclib.internal.generated.operationstatus.SvcLibOperationStatus;

public class SvcRequestOperation extends AbstractSvcRequestOperation {

    private static final String PARAM_REQUESTING_MODULE = "module";

    /**
     * Adds the requests from the XML files of all requested and provided
     * services.
     */
    @Override
    public void doInvoke(AbstractPushEvent event) {

        if (!(event instanceof SvcRequestsEvent)) {
            return;
        }

        SvcRequestsEvent svcRequestEvent = (SvcRequestsEvent) event;

        for (String name : getParameterNames()) {

            // The prefix test runs first, so the module check is made only for request parameters.
            if (name.startsWith("req://") && isServiceRequested(svcRequestEvent)) {

                String serviceName = svcRequestEvent.getServiceName(name);
                int version = svcRequestEvent.getServiceVersion(name);

                if (isServiceProvided(svcRequestEvent, serviceName, version)) {

                    String requestFile = getParameterValue(name);

                    try {
                        svcRequestEvent.addRequestFromXMLFile(serviceName, version,
                                getContributor(), requestFile);
                        
                    } catch (Exception ex) {
                        // Any exception lands here, not only parse errors, and its stack trace is
                        // kept on the status.
                        SvcLibOperationStatus status = SvcLibOperationStatus.XML_PARSE_ERROR(getContributor(),
                                requestFile, ex.getLocalizedMessage());
                        status.setStackTrace(ex.getStackTrace());
                        svcRequestEvent.addMessage(status);
                    }
                }
            }
           
        }
    }

    /**
     * Check whether the module that is requested is supported
     *
     * @param svcEvent
     * @return true if the requesting module is supported
     */
    protected boolean isServiceRequested(SvcRequestsEvent svcEvent) {
        // Without a module parameter every request is accepted; otherwise the event must know a
        // module description of that type.
        String moduleType = getParameterValue(PARAM_REQUESTING_MODULE);

        return ((moduleType == null)
                || (svcEvent.getModuleDescriptionByType(moduleType) != null));
    }

    protected boolean isServiceProvided(SvcRequestsEvent svcEvent, String serviceName,
            int version) {
        return svcEvent.isServiceProvided(serviceName, version);
    }
}
