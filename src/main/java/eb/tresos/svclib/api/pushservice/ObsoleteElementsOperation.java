/*
 * Clears configuration entries that pass isImporterInfoExtraData and records a
 * REMOVING_OBSOLETE_ENTRY status for them. Parameters are reset to their default value, references
 * are reset through their parent or deleted, unrequested containers are deleted, and a signal's
 * four notification variables are emptied and disabled. Parameter, reference and notification
 * changes go through setImporterAndStatus, which calls setImporterInfodata and reports each
 * message only once per instance via pathList.
 */
package eb.tresos.svclib.api.pushservice;

import dreisoft.tresos.datamodel2.api.model.CtxtException;
import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.datamodel2.api.model.internal.ContextHelper;
import dreisoft.tresos.datamodel2.asc.attribute.IAutosarConstants;
import dreisoft.tresos.datamodel2.data.node.INode;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.InvalidOperationException;

import eb.tresos.svclib.api.event.SvcRequestsEvent;
import eb.tresos.svclib.api.generated.operationstatus.SvcLibApiOperationStatus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ObsoleteElementsOperation extends AbstractSvcRequestOperation {

    private static final String DCTXT_VAR_SIGNAL_NOTIFICATION = "ComNotification";

    private static final String DCTXT_VAR_SIGNAL_TIMEOUT_NOTIFICATION = "ComTimeoutNotification";

    private static final String DCTXT_VAR_SIGNAL_ERROR_NOTIFICATION = "ComErrorNotification";

    private static final String DCTXT_VAR_SIGNAL_INVALID_NOTIFICATION = "ComInvalidNotification";

    /**
     * Messages and container paths already reported, shared by all methods of this instance and
     * never cleared; a repeated entry is still changed, just not reported again.
     */
    private Set<String> pathList = new HashSet<String>();

    /**
     * Acts only when nothing was requested for a non-container whose variable holds a value,
     * handing the node's default attribute value to setParamsIfObsolete; data model failures
     * become a warning on the event instead of being thrown.
     */
    public <T> void removeObsoleteElements(DCtxt context, T requestedValue,
            APIOperationStatus status, SvcRequestsEvent svcEvent) {

        INode node = ContextHelper.getNode(context);

        if (requestedValue == null && context != null && !context.ctr.isCtr()
                && context.var.getValue() != null) {

            try {
                // is parameter entry which extut can not erase it.
                // we have to reset its value to default.
                String defaultValue = node.getAttributeValueAsString(IAutosarConstants.ATTR_DEFAULT);

                setParamsIfObsolete(context, defaultValue, status, svcEvent);

            } catch (CtxtException ex) {
                addUnexpectedErrorWarning(svcEvent, ex);
            } catch (InvalidOperationException ex) {
                addUnexpectedErrorWarning(svcEvent, ex);
            }
        }

    }

    /**
     * Skips children named in requestedEntries unless requests is null, and children that are not
     * containers or fail isImporterInfoExtraData; a null config or a null child list does nothing.
     */
    public <T> void removeContainers(DCtxt config, T requests,
            List<String> requestedEntries, APIOperationStatus status) {

        if (config == null || config.getChildren() == null) {
            return;
        }

        for (DCtxt container : config.getChildren()) {

            if (null != requests && requestedEntries.contains(container.getName())) {
                continue;
            }

            if (!container.ctr.isCtr() || !isImporterInfoExtraData(container)) {
                continue;
            }

            if (!pathList.contains(container.getPath())) {
                pathList.add(container.getPath());
                status.addStatus(SvcLibApiOperationStatus.REMOVING_OBSOLETE_ENTRY(container.getPath()));

            }
            // Deletion happens even for a path reported earlier; only the status is deduplicated.
            container.ctr.delete();

        }
    }

    /**
     * Three independent checks, so one context can match more than one of them; each match reports
     * before it changes the value.
     */
    private void setParamsIfObsolete(DCtxt context, String value,
            APIOperationStatus status, SvcRequestsEvent svcEvent) {

        String refName = context.getName();
        boolean isRef = context.ref.isRef();
        boolean isVar = context.var.isVar();
        int importerInfo = context.any.getImporterInfo();

        // if context is ref
        if (isRef && isImporterInfoExtraData(context) && refName != null) {

            setImporterAndStatus(context, status, svcEvent, context.toString());

            context.getParent().ref.setValue(refName, value);
        }

        // for obsolete ref values
        if (isRef && refName == null && importerInfo == 8) {

            String refValue = context.ref.getValue();

            // Keeps the string form up to its last "__", e.g. "Sig/Ref__1" gives "Sig/Ref", then
            // appends the reference value; without "__" the index is -1 and substring throws.
            String val = context.toString().substring(0,
                    context.toString().lastIndexOf("__"));

            setImporterAndStatus(context, status, svcEvent, val + refValue);

            context.ref.delete();
        }

        // if context is var
        if (isVar && isImporterInfoExtraData(context)) {

            setImporterAndStatus(context, status, svcEvent, context.getPath());

            context.getParent().var.setValue(context.getName(), value);

            // A null default leaves the parameter without a value, so it is disabled as well.
            if (value == null) {
                context.any.setEnable(false);
            }
        }
    }

    /**
     * Each notification is checked on its own, so some may be cleared while others stay.
     */
    public void removeComNotifications(DCtxt comSignal, APIOperationStatus status,
            SvcRequestsEvent svcEvent) {

        deleteNotification(DCTXT_VAR_SIGNAL_NOTIFICATION, comSignal, status, svcEvent);
        deleteNotification(DCTXT_VAR_SIGNAL_TIMEOUT_NOTIFICATION, comSignal, status,
                svcEvent);
        deleteNotification(DCTXT_VAR_SIGNAL_ERROR_NOTIFICATION, comSignal, status,
                svcEvent);
        deleteNotification(DCTXT_VAR_SIGNAL_INVALID_NOTIFICATION, comSignal, status,
                svcEvent);
    }

    private void deleteNotification(String notificationType, DCtxt comSignal,
            APIOperationStatus status, SvcRequestsEvent svcEvent) {

        DCtxt comNotification = comSignal.get(notificationType);

        // Only an enabled notification that passes isImporterInfoExtraData is handled, and it is
        // disabled afterwards, so a repeat call skips it.
        if (isImporterInfoExtraData(comNotification)
                && comNotification.any.isEnabled()) {

            setImporterAndStatus(comNotification, status, svcEvent,
                    comSignal.getName() + " : " + comNotification.var.getValue());
            comNotification.getParent().var
                    .setValue(comNotification.getName(), null);

            comNotification.any.setEnable(false);
        }
    }

    /**
     * setImporterInfodata runs on every call; the status is added only for a message new to
     * pathList.
     */
    private void setImporterAndStatus(DCtxt context, APIOperationStatus status,
            SvcRequestsEvent svcEvent, String message) {
        setImporterInfodata(true, context, status, svcEvent);

        if (!pathList.contains(message)) {
            pathList.add(message);
            status.addStatus(SvcLibApiOperationStatus.REMOVING_OBSOLETE_ENTRY(message));
        }
    }

}
