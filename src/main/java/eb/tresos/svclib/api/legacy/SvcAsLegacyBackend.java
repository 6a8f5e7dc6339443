package eb.tresos.svclib.api.legacy;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.guidedconfig.api.memento.DefaultMementoFactory;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.svclib.api.event.SvcRequestsEvent;
import eb.tresos.svclib.api.event.SvcRequestsEvent.EventType;
import eb.tresos.svclib.api.pushservice.AbstractSvcRequestOperation;
import eb.tresos.svclib.api.pushservice.ManagedEntries;
import eb.tresos.svclib.internal.generated.operationstatus.SvcLibOperationStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 
 * Backend for the legacy SvcAs doRun() API.
 * Runs the given providers and requesters through the service, request, execute and result phases.
 */
public class SvcAsLegacyBackend {

	/**
	 * Takes the providers and requesters to run the processing and returns a list of APIOperationStatus messages.
	 * Returns an empty list if the providers or the requesters are null or empty.
	 * 
	 * @param context Context of the generator run.
	 * @param providers List of modules which provide services.
	 * @param requesters List of modules which send requests.
	 * @return the messages collected during the run, or a list containing one LEGACY_RUN_ERROR status if the run failed
	 */
	@SuppressWarnings("unchecked")
	public static List<APIOperationStatus> doRun(final CodeGeneratorContext context, final List<AbstractSvcRequestOperation> providers, final List<AbstractSvcRequestOperation> requesters) {
		if ((providers == null) || (providers.isEmpty()) || (requesters == null) || (requesters.isEmpty())) {
			// nothing to process without providers and requesters
			return Collections.emptyList();
		} else {
			try {
				// a temporary event drives the providers and requesters through all phases
				SvcRequestsEvent tmpEvent = new SvcRequestsEvent(context);
				tmpEvent.setManagedEntries(ManagedEntries.load(tmpEvent));
				// temporary memento used only for this run
				Memento tmpMem = new Memento("SvcAsTemp", false, DefaultMementoFactory.INSTANCE);

				// pre processing step
				tmpEvent.setEventType(EventType.service, tmpMem);
				for(AbstractSvcRequestOperation provider : providers) {
					provider.doInvoke(tmpEvent);
				}

				// proper runs
				tmpEvent.setEventType(EventType.request, tmpMem);
				for (AbstractSvcRequestOperation requester : requesters) {
					requester.doInvoke(tmpEvent);
				}
				tmpEvent.setEventType(EventType.execute, tmpMem);
				for(AbstractSvcRequestOperation provider : providers) {
					provider.doInvoke(tmpEvent);
				}

				// post processing step.
				tmpEvent.setEventType(EventType.result, tmpMem);
				for(AbstractSvcRequestOperation provider : providers) {
					provider.doInvoke(tmpEvent);
				}
				return tmpEvent.getMessages();
			} catch (Exception e) {
				SvcLibOperationStatus status = SvcLibOperationStatus.LEGACY_RUN_ERROR(e.getLocalizedMessage());
				status.setStackTrace(e.getStackTrace());
				List<APIOperationStatus> result = new ArrayList<APIOperationStatus>();
				result.add(status);
				return result;
			}
		}
	}
}
