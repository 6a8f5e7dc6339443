package eb.tresos.svclib.api.pushservice;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.datamodel2.api.model.ImporterInfo;
import dreisoft.tresos.guidedconfig.api.pushservice.AbstractConfigurablePushOperation;
import dreisoft.tresos.launcher2.api.module.ModuleDescription;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.api.log.Log;

import eb.tresos.svclib.api.event.AbstractExpressionEntry;
import eb.tresos.svclib.api.event.ServiceDescriptor;
import eb.tresos.svclib.api.event.SvcRequestsEvent;
import eb.tresos.svclib.api.generated.nls.SvcLibApiNLS;
import eb.tresos.svclib.api.generated.operationstatus.SvcLibApiOperationStatus;
import eb.tresos.svclib.internal.generated.operationstatus.SvcLibOperationStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The Class AbstractSvcRequestOperation.
 *
 */
public abstract class AbstractSvcRequestOperation extends AbstractConfigurablePushOperation {

    /**
     * Path separator to build paths
     */
    private static final String PATH_SEPARATOR = "/"; //$NON-NLS-1$

    /**
     * Paths of parameters that could not be changed, with their importer info description
     */
    static Map<String, String> pathLst = new HashMap<>();

    /**
     * Event that has been passed to the operation
     */
    private SvcRequestsEvent event;

    /** The ImporterInfo data part for an element calculated by a service */
    private static final String SVC = "SvcAs"; //$NON-NLS-1$
    /**
     * Matched as a substring of the text form of all importer infos in isImporterInfoExtraData, so
     * it only works as long as ImporterInfo's string form shows the type tag followed by the first
     * data part.
     */
    private static final String CALCULATED_BY_SVC = "@CALC(" + SVC; //$NON-NLS-1$

    /**
     * Concat single parts of a path
     *
     * @param pathElements
     *            parts of the path
     * @return concatenated path
     */
    public String concatPath(String... pathElements) {
        // A null array gives null, not an empty path; an empty array gives "".
        if (pathElements == null) {
            return null;
        }
        StringBuffer s = new StringBuffer();
        for (String element : pathElements) {
            // A null or empty element becomes "-" so every element keeps its slot, e.g.
            // concatPath("a", null, "b") gives "a/-/b".
            if ((element == null) || (element.length() < 1)) {
                element = "-"; //$NON-NLS-1$
            }
            // The separator only goes between elements, so there is never a leading or trailing
            // "/".
            if (s.length() > 0) {
                s.append(PATH_SEPARATOR);
            }
            s.append(element);
        }
        return s.toString();
    }

    /**
     * Check if a context has a specific module configuration, optionally of a given major module version
     *
     * @param svcEvent
     *            svc event
     * @param moduleType
     *            type of the configuration
     * @param moduleMajorVersion
     *            if >= 0 also check if the config node has this specific major version
     *
     * @return true, if the given type is part of the module configuraiton and has the correct major version (if any was given)
     */
    public boolean hasProjectModuleConfiguration(SvcRequestsEvent svcEvent, String moduleType, int moduleMajorVersion) {
        ModuleDescription description = svcEvent.getModuleDescriptionByType(moduleType);
        // A negative major version skips the version check, e.g. -1 accepts any version of the
        // module.
        return (description != null) && ((moduleMajorVersion < 0) || (description.getRelVersion().getMajor() == moduleMajorVersion));
    }

    /**
     *
     * @param svcEvent
     *            {@link SvcRequestsEvent}
     * @param moduleType
     *            type of the module to get the configuration from
     *
     * @return DCtxt with configuration of module config type set or null if non exists
     */
    public DCtxt getModuleConfiguration(SvcRequestsEvent svcEvent, String moduleType) {
        // Returns null when the event has no configuration of this type; the write options are
        // only set on a found context.
        DCtxt configDCtxt = svcEvent.getModuleConfigDCtxt(moduleType);
        if (configDCtxt != null) {
            // set the options used for writing the configuration
            configDCtxt.opt.setExistingNodesOnly(false);
            configDCtxt.opt.setUseNodeOperations(true);
            configDCtxt.opt.setMarkCalculated(true);
        }

        return configDCtxt;
    }

    /**
     * Set a node to enabled or disabled
     *
     * @param dCtxt
     *            context that shall be modified
     * @param enabled
     *            check if node is enabled or not
     * @param status
     *            {@link APIOperationStatus}
     *
     * @return true, if the node is enabled / not enabled.
     */
    public boolean setEnabled(DCtxt dCtxt, boolean enabled, APIOperationStatus status) {
        if (dCtxt == null) {
            return false;
        }
        // A node already in the requested state, or a list node, counts as success without any
        // change, so lists are never toggled here.
        if ((dCtxt.any.isEnabled() == enabled) || dCtxt.any.isLst()) {
            return true;
        }
        // Only non-container nodes are checked against their importer info; containers are toggled
        // without that check.
        if (!dCtxt.ctr.isCtr()) {
            if (!canChange(dCtxt, null, status)) {
                return false;
            }
        }
        return dCtxt.any.setEnable(enabled);
    }

    /**
     * Set node and its parent enabled or disabled
     *
     * @param parent
     *            parent node within which setting the given child should be made
     * @param childName
     *            name of the concerned child (null to use the parent itself)
     * @param enabled
     *            check if node is enabled or not
     * @param status
     *            {@link APIOperationStatus}
     * @return true, if the node is enabled / not enabled.
     */
    public boolean setEnabled(DCtxt parent, String childName, boolean enabled, APIOperationStatus status) {

        // The parent must not be null; a missing child gives null and therefore false.
        DCtxt child = null != childName ? parent.get(childName) : parent;
        return setEnabled(child, enabled, status);

    }

    /**
     * Return get a containerReference from container list or create a new container reference
     *
     * @param parent
     *            parent node
     * @param listName
     *            name of the list within the parent (null to use the parent itself)
     * @param childName
     *            name of the container that should be created in list or returned if it already exists
     * @param status
     *            {@link APIOperationStatus}
     *
     * @return child DCtxt child container that has been added
     */
    public DCtxt getOrCreateContainer(DCtxt parent, String listName, String childName, APIOperationStatus status) {
        if (parent == null) {
            return null;
        }

        DCtxt list = null != listName ? parent.get(listName) : parent;

        if (list == null) {
            return null;
        }
        // An existing child is returned as is, with no status entry and no importer info change.
        DCtxt child = list.get(childName);

        if (child != null) {
            return child;
        }
        // status must not be null here. A new container is marked as calculated by the current
        // service; this reads the managed entries of the stored event, so setEvent must have been
        // called first.
        DCtxt result = list.ctr.addCtr(childName);
        if (result != null) {
            status.addStatus(SvcLibApiOperationStatus.ADDING_NEW_ENTRY(childName));
            setImporterInfodata(true, result, status, event);
        } else {
            status.addStatus(SvcLibApiOperationStatus.ADDING_NEW_ENTRY_FAILED(childName));
        }
        return result;
    }

    /**
     * Checks if node can be changed. Also records the path if the parameter was edited.
     *
     * @param dCtxt
     *            context to check
     * @param path
     *            | the path of the subnode to check (can be null to check dCtxt)
     * @param status
     *            state of operation (nothing is recorded if this is null)
     *
     * @return true if the node can be changed
     */
    public static boolean canChange(DCtxt dCtxt, String path, APIOperationStatus status) {
        // A null or empty path checks dCtxt itself; a non-empty path needs a non-null dCtxt.
        DCtxt subCtxt = (path == null || path.length() < 1) ? dCtxt : dCtxt.get(path);
        if (subCtxt == null) {
            return false;
        }
        // For a choice, the importer info of the selected branch decides; a choice without a
        // selection counts as 0 and can be changed.
        if (subCtxt.chc.isChc()) {
            subCtxt = subCtxt.chc.getChoice();
        }
        int importerInfo = (subCtxt != null) ? subCtxt.any.getImporterInfo() : 0;
        // Only these exact values pass; any other combination of bits is refused.
        if (importerInfo == 0x0C || // 0x04 and 0x08 combined
                importerInfo == 0x04 || // only ImporterInfoFile
                importerInfo == 0x20 || // only ImporterInfoNew
                importerInfo == 0x00) { // nothing set = empty
            return true;
        } else if (importerInfo == 0x08 && (isImporterInfoExtraData(subCtxt) || isMissingExtraData(subCtxt))) { // importer info data 0x08
            // importer info data
            return true;
        } else {
            // The refused node is recorded for a later report; with a null status nothing is
            // recorded.
            addStatus(status, subCtxt, importerInfo);
            return false;
        }

    }

    /**
     * Remembers the path of a parameter that could not be changed, together with its importer info description
     *
     * @param status
     *            status of operation (nothing is recorded if null)
     * @param subCtxt
     *            context of the parameter
     * @param importerInfo
     *            importer info of the parameter
     */
    public static void addStatus(APIOperationStatus status, DCtxt subCtxt, int importerInfo) {
        if (status != null) {
            String sImpInfo = ""; //$NON-NLS-1$
            // Only these four values get a description; any other value, e.g. 0x0C, is recorded
            // with an empty description.
            switch (importerInfo) {
            case 0x02:
                sImpInfo = SvcLibApiNLS.IMPORTER_INFO_MANUALLYEDITED();
                break;
            case 0x08:
                sImpInfo = SvcLibApiNLS.IMPORTER_INFO_CALCULATED();
                break;
            case 0x10:
                sImpInfo = SvcLibApiNLS.IMPORTER_INFO_PRECONFIGURED();
                break;
            case 0x40:
                sImpInfo = SvcLibApiNLS.IMPORTER_INFO_IMPORTED();
                break;
            default:
            }
            // pathLst is static, so recorded paths are shared by all operations and stay until
            // addServiceOperationStatus reports them.
            final String path = subCtxt.getPath("XPath");

            // For a path recorded twice, the first description is kept.
            if (!pathLst.containsKey(path)) {
                pathLst.put(path, sImpInfo);
            }
        }
    }

    /**
     * Reports all remembered paths of the given service as ignored edited parameters and forgets them
     *
     * @param status
     *            status of operation
     * @param serviceName
     *            name of the service
     */
    public void addServiceOperationStatus(APIOperationStatus status, String serviceName) {
        // Removal is collected first, because removing from the HashMap inside forEach would throw
        // ConcurrentModificationException.
        List<String> pathsToRemove = new ArrayList<>();
        pathLst.forEach((servicePath, sImpInfo) -> {
            // Matching is by substring, so every recorded path that contains serviceName anywhere
            // is reported and removed.
            if (servicePath.contains(serviceName)) {
                status.addStatus(SvcLibOperationStatus.IGNORING_EDITED_PARAMETER(servicePath, sImpInfo));
                pathsToRemove.add(servicePath);
            }
        });
        pathsToRemove.forEach(path -> pathLst.remove(path));
    }

    /**
     * Reports that the request of the given service is disabled
     *
     * @param status
     *            status of operation
     * @param serviceName
     *            name of the service
     */
    public void addRequestDisabledStatus(APIOperationStatus status, String serviceName) {
        status.addStatus(SvcLibOperationStatus.REQUEST_DISABLED(serviceName));
    }

    /**
     * Set a boolean to a specific path value
     *
     * @param dCtxt
     *            context to set to
     * @param path
     *            path to set
     * @param value
     *            value to write
     * @param status
     *            status of operation (can be null, operation is performed)
     *
     * @return true operation was executed
     */
    public boolean setBoolean(DCtxt dCtxt, String path, boolean value, APIOperationStatus status) {
        // checkPath only fails for a null context or path; a path that does not exist still
        // passes, after a warning.
        if (!checkPath(dCtxt, path, String.valueOf(value), status)) {
            return false;
        }
        if (!dCtxt.var.isBool(path)) {
            status.addStatus(SvcLibOperationStatus.PARAMETER_WRONG_TYPE(dCtxt.getPath(path, "XPath")));
            return false;
        }
        // An equal value counts as done only if the node really holds a value; an empty node is
        // still written, so the value becomes explicit.
        if ((value == dCtxt.var.getBool(path)) && hasValue(dCtxt, path, status)) {
            return true;
        }
        // Checked right before the write so that a refused node is recorded for the report.
        if (!canChange(dCtxt, path, status)) {
            return false;
        }
        dCtxt.var.setBool(path, value);
        return true;
    }

    /**
     * Set a string to a specific path value
     *
     * @param dCtxt
     *            context to set to
     * @param path
     *            path to set
     * @param value
     *            value to write
     * @param status
     *            status of operation (can be null, operation is performed)
     *
     * @return true operation was executed
     *
     * supports also References and Choices
     */
    public boolean setString(DCtxt dCtxt, String path, String value, APIOperationStatus status) {
        // A null value is refused before checkPath, so no disabled-parameter warning is added for
        // it.
        if (value == null) {
            return false;
        }
        if (!checkPath(dCtxt, path, value, status)) {
            return false;
        }
        // Choices and references are dispatched first; their own setters run checkPath again.
        if (dCtxt.chc.isChc(path)) {
            return setChoice(dCtxt, path, value, status);
        }
        if (dCtxt.ref.isRef(path)) {
            return setReference(dCtxt, path, value, status);
        }
        if (dCtxt.var.isString(path)) {
            if (value.equals(dCtxt.var.getString(path)) && hasValue(dCtxt, path, status)) {
                return true;
            }
            if (!canChange(dCtxt, path, status)) {
                return false;
            }
            dCtxt.var.setString(path, value);
            return true;
        }
        // Any other parameter type, e.g. a boolean or an integer, is reported as the wrong type.
        status.addStatus(SvcLibOperationStatus.PARAMETER_WRONG_TYPE(dCtxt.getPath(path, "XPath")));
        return false;
    }

    /**
     * Set on of the enum values, if value is part of enumClass.
     *
     * @param <T>
     *            type of Enum
     * @param dCtxt
     *            context where value is set
     * @param path
     *            path where value is set
     * @param value
     *            value of type T from enumClass
     * @param enumType
     *            Class of T where values are defined
     * @param status
     *            |state of operation (null if operation is performed)
     *
     * @return true if the value is part of the enumClass and the value changed
     *
     */
    public <T extends Enum<T>> boolean setEnum(DCtxt dCtxt, String path, String value, Class<T> enumType, APIOperationStatus status) {
        // String.valueOf turns a null value into "null", so the disabled-parameter warning still
        // has a text.
        if (!checkPath(dCtxt, path, String.valueOf(value), status)) {
            return false;
        }
        // A null or empty value returns false without any status entry.
        if (value != null && !value.isEmpty()) {
            try {
                // The value must match a constant name exactly, including case.
                Enum.valueOf(enumType, value);
            } catch (IllegalArgumentException e) {
                status.addStatus(SvcLibOperationStatus.PARAMETER_WRONG_VALUE(dCtxt.getPath(path, "XPath"), value));
                return false;
            }
            return setString(dCtxt, path, value, status);
        }
        return false;
    }

    /**
     * Set a float to a specific path value
     *
     * @param dCtxt
     *            context to set to
     * @param path
     *            path to set
     * @param value
     *            value to write
     * @param status
     *            status of operation (can be null because it's performed)
     *
     * @return true operation was executed (because of correct value or missing status check)
     */
    public boolean setFloat(DCtxt dCtxt, String path, double value, APIOperationStatus status) {
        if (!checkPath(dCtxt, path, String.valueOf(value), status)) {
            return false;
        }
        if (!dCtxt.var.isFloat(path)) {
            status.addStatus(SvcLibOperationStatus.PARAMETER_WRONG_TYPE(dCtxt.getPath(path, "XPath")));
            return false;
        }
        // Exact double comparison, e.g. a stored 0.3 and a computed 0.1 + 0.2 differ, so the value
        // is written again.
        if ((value == dCtxt.var.getFloat(path)) && hasValue(dCtxt, path, status)) {
            return true;
        }
        if (!canChange(dCtxt, path, status)) {
            return false;
        }
        dCtxt.var.setFloat(path, value);
        return true;
    }

    /**
     * Set a long to a specific path value
     *
     * @param dCtxt
     *            context to set to
     * @param path
     *            path to set
     * @param value
     *            value to write
     * @param status
     *            status of operation (can be null because it's performed)
     *
     * @return true operation was executed (because of correct value or missing status check)
     */
    public boolean setInteger(DCtxt dCtxt, String path, long value, APIOperationStatus status) {
        if (!checkPath(dCtxt, path, String.valueOf(value), status)) {
            return false;
        }
        if (!dCtxt.var.isInt(path)) {
            status.addStatus(SvcLibOperationStatus.PARAMETER_WRONG_TYPE(dCtxt.getPath(path, "XPath")));
            return false;
        }
        if ((value == dCtxt.var.getInt(path)) && hasValue(dCtxt, path, status)) {
            return true;
        }
        if (!canChange(dCtxt, path, status)) {
            return false;
        }
        dCtxt.var.setInt(path, value);
        return true;
    }

    /**
     * Get if the wanted path has a value or not
     *
     * @param dCtxt
     *            context to set to
     * @param path
     *            path to set
     * @param status
     *            status of operation (can be null because it's performed)
     *
     * @return true if node not empty
     */
    public boolean hasValue(DCtxt dCtxt, String path, APIOperationStatus status) {
        // status is not used; an empty string counts as no value.
        final String value = dCtxt.var.getValue(path);
        return (value != null) && (value.length() > 0);
    }

    /**
     * Set a reference to a specific path value
     *
     * @param dCtxt
     *            context to set to
     * @param path
     *            path to set
     * @param value
     *            value to write
     * @param status
     *            status of operation (can be null because it's performed)
     *
     * @return true operation was executed (because of correct value or missing status check)
     */
    private boolean setReference(DCtxt dCtxt, String path, String value, APIOperationStatus status) {
        if (value == null) {
            return false;
        }
        if (!checkPath(dCtxt, path, value, status)) {
            return false;
        }
        if (!dCtxt.ref.isRef(path)) {
            status.addStatus(SvcLibOperationStatus.PARAMETER_WRONG_TYPE(dCtxt.getPath(path, "XPath")));
            return false;
        }
        return setVal(dCtxt, path, value, status);
    }

    /**
     * Set a string to a specific path vaue
     *
     * @param dCtxt
     *            context to set to
     * @param path
     *            path to set
     * @param value
     *            value to write
     * @param status
     *            status of operation (can be null because it's performed)
     *
     * @return true operation was executed (because of correct value or missing status check)
     */
    public boolean setVal(DCtxt dCtxt, String path, String value, APIOperationStatus status) {
        // value must not be null. In a reference list the value is added only if no child
        // reference holds it yet, so there are no duplicates; adding skips canChange.
        if (dCtxt.ref.isLst(path)) {
            List<DCtxt> children = dCtxt.getChildren(path);
            for (DCtxt child : children) {
                if (child.ref.isRef() && value.equals(child.ref.getValue())) {
                    return true;
                }
            }
            dCtxt.ref.addValue(path, value);
        } else {
            // A single reference with an equal value counts as done, even if the node could not be
            // changed.
            if (value.equals(dCtxt.ref.getValue(path))) {
                return true;
            }
            if (!canChange(dCtxt, path, status)) {
                return false;
            }
            dCtxt.ref.setValue(path, value);
        }
        return true;
    }

    /**
     * Set a choice to a specific path value
     *
     * @param dCtxt
     *            context to set to
     * @param path
     *            path to set
     * @param selection
     *            selection to write
     * @param status
     *            status of operation (can be null because it's performed)
     *
     * @return true operation was executed (because of correct value or missing status check)
     */
    private boolean setChoice(DCtxt dCtxt, String path, String selection, APIOperationStatus status) {
        if (selection == null) {
            return false;
        }
        if (!checkPath(dCtxt, path, selection, status)) {
            return false;
        }
        if (!dCtxt.chc.isChc(path)) {
            status.addStatus(SvcLibOperationStatus.PARAMETER_WRONG_TYPE(dCtxt.getPath(path, "XPath")));
            return false;
        }
        // A selection that the choice does not offer returns false without any status entry.
        if (!dCtxt.chc.getAvailableSelections(path).contains(selection)) {
            return false;
        }
        String currentSelection = dCtxt.chc.getSelection(path);
        if (selection.equals(currentSelection)) {
            return true;
        }
        if (!canChange(dCtxt, path, status)) {
            return false;
        }
        DCtxt copy = dCtxt.get();
        return copy.chc.setSelection(path, selection);
    }

    /**
     * Reads out the requestObject of a ServiceDescriptor
     *
     * @param <T>
     *            parser Object
     * @param svcEvent
     *            Event that contains global object factory
     * @param service
     *            service to get the requests from
     * @param objectClass
     *            class of the request object
     * @param status
     *            operation state (to store error in)
     * @return the request object, or null if it could not be parsed
     */
    protected <T> T getRequestObjectFromEvent(SvcRequestsEvent svcEvent, ServiceDescriptor service, Class<T> objectClass, APIOperationStatus status) {
        T requests;
        try {
            // On a parse failure the error goes into status, status is also posted to the event,
            // and null is returned, so callers must handle null.
            requests = svcEvent.getRequestAsObject(service.getName(), service.getVersion(), objectClass);
        } catch (IOException ioe) {
            status.addStatus(SvcLibOperationStatus.PARSE_ERROR(service.getName(), Integer.toString(service.getVersion())));
            svcEvent.addMessage(status);
            Log.log(ioe);
            requests = null;
        }
        return requests;
    }



    /**
     * Checks path, returns false if context or path is missing. If the path does not exist and the value is not null, a Warning will be added.
     *
     * @param dCtxt
     *            context of module
     * @param path
     *            path to entry
     * @param val
     *            new value of entry
     * @param status
     *            status of parent operation
     * @return if operation can be performed
     */
    private boolean checkPath(DCtxt dCtxt, String path, String val, APIOperationStatus status) {
        // status must not be null when the path does not exist and val is not null.
        if (dCtxt == null || path == null) {
            return false;
        }
        if (!dCtxt.isExisting(path)) {
            if (val != null) {
                // The reported path joins the context path and the relative path, e.g. "/A/B" and
                // "x" give "/A/B/x".
                status.addStatus(SvcLibOperationStatus.PARAMETER_IS_DISABLED(concatPath(dCtxt.getPath(), path), val));
            }
        }
        return true;
    }

    /**
     * Sets the AS path of the added entry on the request and adds the entry to the managed entries. If entry requests an operation on the
     * reference entry, the entry will be added too.
     *
     * @param node
     *            entry that was added
     * @param request
     *            request itself
     * @param managedEntries
     *            managed entries for concerned service
     * @param status
     *            status of the operation
     */
    protected void postProcessAddedEntry(DCtxt node, AbstractExpressionEntry request, ServiceManagedEntries managedEntries, APIOperationStatus status) {
        String asPath = node.getPath("ASPath");
        // The AS path is stored on the request before the node is recorded as managed.
        request.setAsPath(asPath);
        managedEntries.add(node);
        if (request.getUpdateReference() != null) {
            // The reference path is evaluated relative to the request's base context.
            String refPath = request.getUpdateReference().evaluate(request.getBaseCtxt(), status);
            // All nodes on the path are enabled or created first, so the following xpath lookup
            // can resolve the reference.
            addAndEnableAllNodesOnPath(request.getBaseCtxt(), refPath, request, managedEntries, status);
            DCtxt refNode = request.getBaseCtxt().xpath.get(refPath);
            // The AS path is only written if the target is a reference; otherwise nothing happens.
            if ((refNode != null) && refNode.ref.isRef()) {
                // Written through the parent and name so that setString dispatches to setReference
                // and checks canChange.
                setString(refNode.getParent(), refNode.getName(), asPath, status);
                managedEntries.add(refNode);
            }
        }
    }

    /**
     * Enable all nodes in the tree starting by root and following the path names of path, creating the first entry of empty lists,
     * and add them to the managed entries.
     *
     * @param root
     *            root node of module configuration
     * @param path
     *            xpath of node to add all parents of
     * @param status
     *            status of operation
     */
    private void addAndEnableAllNodesOnPath(DCtxt root, String path, AbstractExpressionEntry request, ServiceManagedEntries managedEntries,
            APIOperationStatus status) {
        String[] shortNames = path.split("/");
        DCtxt currentNode = root;
        for (String shortName : shortNames) {
            // Each segment is enabled in its parent before descending into it.
            if (!currentNode.any.isEnabled(shortName)) {
                currentNode.any.setEnable(shortName, true);
            }
            DCtxt subNode = currentNode.xpath.get(shortName);
            if (subNode == null) {
                // an empty list gets a first entry so that the path can be followed further
                if (currentNode.any.isLst() && (currentNode.getSize() == 0)) {
                    subNode = getOrCreateContainer(currentNode, null, currentNode.getName() + "_" + 0, status);
                    managedEntries.add(subNode);
                }
            } else {
                String subPath = subNode.getPath();
                // An existing node is recorded again only if it was loaded from a previous run, so
                // the current run takes it over.
                if (managedEntries.getState(subPath) == ServiceManagedEntries.EntryState.LOADED) {
                    managedEntries.add(subNode);
                }
            }
            // The walk stops silently at the first segment that cannot be resolved.
            if (subNode == null) {
                return;
            }
            currentNode = subNode;
        }
    }

    /**
     * Adds a message with the exception and its stack trace to the event
     *
     * @param svcEvent
     *            the svc event
     * @param e
     *            the unexpected exception
     */
    public void addUnexpectedErrorWarning(SvcRequestsEvent svcEvent, Exception e) {
        // The stack trace is joined into the message text and also attached to the status.
        String stackTrace = Arrays.stream(e.getStackTrace()).map(Object::toString)
                .collect(Collectors.joining(System.lineSeparator()));
        SvcLibApiOperationStatus status = SvcLibApiOperationStatus.UNEXPECTED_ERROR(e.toString() + System.lineSeparator() + stackTrace);
        status.setStackTrace(e.getStackTrace());
        svcEvent.addMessage(status);
    }

    /**
     * Marks the parameter as calculated by the current service
     *
     * @param isParamSet
     *            its bool value needs to be checked
     * @param dCtxt
     *            context of the AS parameter
     * @param status
     *            operation state
     * @param svcEvent
     *            the svcevent
     */
    public void setImporterInfodata(boolean isParamSet, DCtxt dCtxt, APIOperationStatus status, SvcRequestsEvent svcEvent) {
        ManagedEntries managedEntries = svcEvent.getManagedEntries();
        // These are the name and version set by the last call of getServiceManagedEntries.
        final String serviceName = managedEntries.getServName();
        final String serviceVersion = managedEntries.getServVersion();

        // A node already carrying a service marker keeps it, even if that marker is from another
        // service.
        if (isParamSet && (dCtxt != null) && canChange(dCtxt, null, status) && !isImporterInfoExtraData(dCtxt)) {
            // Type 8 with the data [SvcAs, name, version]; ManagedEntries reads exactly this
            // three-part layout back on the next load.
            dCtxt.any.setImporterInfo(8, new String[] { SVC, serviceName, serviceVersion });
        }
    }

    /**
     * Checks if the given parameter has the data that are added to importer info in a previous calculation
     *
     * @param dCtxt
     *            context of the parameter
     * @return boolean flag
     */
    public static boolean isImporterInfoExtraData(DCtxt dCtxt) {
        // A null context gives an empty array, whose text "[]" never matches.
        ImporterInfo[] internalImporterInfos = dCtxt != null ? dCtxt.any.getImporterInfos() : new ImporterInfo[0];

        return Arrays.asList(internalImporterInfos).toString().contains(CALCULATED_BY_SVC);
    }

    /**
     * Check if the importer info has only the importer infor type (AS) and no importer info data
     *
     * @param dCtxt
     *            context of the concerned parameter
     * @return boolean flag
     */
    public static boolean isMissingExtraData(DCtxt dCtxt) {
        ImporterInfo[] internalImporterInfos = dCtxt != null ? dCtxt.any.getImporterInfos() : new ImporterInfo[0];
        // A null context or a node without importer infos gives false; every info must lack data
        // to give true.
        boolean infoExist = internalImporterInfos.length > 0;

        boolean noExtraInfo = Arrays.stream(internalImporterInfos).allMatch(info -> info.getData() == null);
        return infoExist && noExtraInfo;
    }

    /**
     * Searches the child reference whose value ends with the given container name.
     *
     * @return the matching reference, null if none matches, or the context itself if it has no children
     */
    public DCtxt getContainerRef(DCtxt ctxt, String ctrName) {
        // With no children the context itself is returned, not null.
        if (ctxt.getChildren() != null && !ctxt.getChildren().isEmpty()) {
            for (DCtxt ref : ctxt.getChildren()) {
                String value = ref.ref.getValue();
                if (value != null) {
                    // Only the last path segment is compared, e.g. "/A/B/Ctr1" gives "Ctr1"; a
                    // value without "/" is compared whole.
                    String name = value.substring(value.lastIndexOf('/') + 1);
                    if (name.equals(ctrName)) {
                        return ref;
                    }
                }
            }
            return null;
        }
        return ctxt;
    }

    /**
     * Gets the svc event
     *
     * @return the svc event
     */
    public SvcRequestsEvent getEvent() {
        return event;
    }

    /**
     * Sets the svc event
     *
     * @param event
     */
    public void setEvent(SvcRequestsEvent event) {
        this.event = event;
    }

}
