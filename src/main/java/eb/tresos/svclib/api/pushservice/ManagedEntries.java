package eb.tresos.svclib.api.pushservice;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.datamodel2.api.model.ImporterInfo;

import eb.tresos.svclib.api.event.SvcRequestsEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Map of managed entries for {@link AbstractSvcRequestOperation}, grouped by service name and version.
 */
public class ManagedEntries {

    /** Name of the Service Descriptor */
    public String servName;

    /** Version of the Service Descriptor */
    public String servVersion;

    /**
     * @return the servName
     */
    public String getServName() {
        return servName;
    }

    /**
     * @param servName
     *            the servName to set
     */
    public void setServName(String servName) {
        this.servName = servName;
    }

    /**
     * @return the servVersion
     */
    public String getServVersion() {
        return servVersion;
    }

    /**
     * @param servVersion
     *            the servVersion to set
     */
    public void setServVersion(String servVersion) {
        this.servVersion = servVersion;
    }

    /** Entries that are managed */
    private final HashMap<ServiceManagedEntriesKey, ServiceManagedEntries> m_managed = new HashMap<>();

    /**
     * The importer info's data part of any modified node have to contain this part, otherwise they where not modified by a service
     */
    static final String CALC_BY_SVC_AS_ID_PART = "SvcAs";

    /**
     * Load project ctx and create managed Entries with potentially modified by SvcAs in a previous iteration
     * 
     * @param svcRequestsEvent
     *            calculation event
     * @return the new created Map of managed entries
     */
    static public ManagedEntries load(SvcRequestsEvent svcRequestsEvent) {
        // Scans all module configurations of the event once, when it is created.
        return new ManagedEntries(getAllModuleConfigurations(svcRequestsEvent));
    }

    /**
     * @param svcRequestsEvent
     *            calculation event
     * @return all existing module configurations of the event
     */
    private static Collection<DCtxt> getAllModuleConfigurations(SvcRequestsEvent svcRequestsEvent) {
        List<DCtxt> result = new ArrayList<>();

        for (String moduleType : svcRequestsEvent.getModuleTypes()) {
            DCtxt moduleCfg = svcRequestsEvent.getModuleConfigDCtxt(moduleType);
            // Module types without a configuration are skipped.
            if (moduleCfg != null) {
                result.add(moduleCfg);
            }
        }

        return result;
    }

    /**
     * Create Map of all entries in the given module configurations that were calculated by a service in a previous run.
     */
    private ManagedEntries(Collection<DCtxt> moduleConfigurations) {
        loadFromDCtxt(moduleConfigurations);
    }

    /**
     * Visit the tree of each module configuration. Parents are visited before childs.
     * 
     * @param modulesCfgCtx
     *            all modules configuration
     */
    private void loadFromDCtxt(Collection<DCtxt> modulesCfgCtx) {
        for (DCtxt moduleCfgCtx : modulesCfgCtx) {
            visitTree(moduleCfgCtx);
        }
    }

    /**
     * Sets the current service and returns its managed entries, creating them if needed.
     * 
     * @param serviceName
     *            the name of the service
     * @param serviceVersion
     *            the version of the service
     * @return the managed entries of the service
     */
    public ServiceManagedEntries getServiceManagedEntries(String serviceName, String serviceVersion) {
        // This also makes the given service the current one for setImporterInfodata; after
        // loading, the service of the last visited node is current.
        setServName(serviceName);
        setServVersion(serviceVersion);
        ServiceManagedEntriesKey serviceManagedEntriesKey = new ServiceManagedEntriesKey(serviceName, serviceVersion);
        ServiceManagedEntries serviceManagedEntries = m_managed.get(serviceManagedEntriesKey);
        if (serviceManagedEntries == null) {
            serviceManagedEntries = new ServiceManagedEntries(serviceName, serviceVersion);
            m_managed.put(serviceManagedEntriesKey, serviceManagedEntries);
        }
        return serviceManagedEntries;
    }

    /**
     * @param node
     *            node to check
     * @return key of the service that modified the node, or null
     */
    private ServiceManagedEntriesKey nodeModifiedBySvcAsInAPreviousRun(DCtxt node) {

        // The first importer info carrying a service key wins.
        ImporterInfo[] internalImporterInfos = node.any.getImporterInfos();
        for (ImporterInfo importerInfo : internalImporterInfos) {

            ServiceManagedEntriesKey serviceManagedEntriesKey = createServiceManagedEntriesKey(importerInfo);
            if (serviceManagedEntriesKey != null) {
                return serviceManagedEntriesKey;
            }
        }

        return null;
    }

    /**
     * @param internalImporterInfo
     *            importer info to read
     * @return key of the service stored in the importer info data, or null
     */
    private ServiceManagedEntriesKey createServiceManagedEntriesKey(ImporterInfo internalImporterInfo) {

        // Skip if not calculated
        // Skip if no number of data parts for a SvcAs modified node
        // Skip if SvcAs is not modifiy this node

        if ((internalImporterInfo.getType() & 8) != 8) {
            return null;
        }

        // Exactly three data parts are expected, [SvcAs, name, version], as setImporterInfodata
        // writes them.
        if ((internalImporterInfo.getData() == null) || (internalImporterInfo.getData().length != 3)) {
            return null;
        }

        // Must match the SVC marker in AbstractSvcRequestOperation, or nodes written there are not
        // found on load.
        if (!CALC_BY_SVC_AS_ID_PART.equals(internalImporterInfo.getData()[0])) {
            return null;
        }

        ServiceManagedEntriesKey result = new ServiceManagedEntriesKey();

        result.serviceName = internalImporterInfo.getData()[1];
        result.serviceVersion = internalImporterInfo.getData()[2];

        return result;
    }

    /**
     * Used as a HashMap key: equality and hash depend on name and version only, and both may be
     * null. A key must not be changed after it has been put into the map.
     */
    private class ServiceManagedEntriesKey {
        String serviceName;

        String serviceVersion;

        ServiceManagedEntriesKey() {

        }

        ServiceManagedEntriesKey(String serviceName, String serviceVersion) {
            this.serviceName = serviceName;
            this.serviceVersion = serviceVersion;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((serviceName == null) ? 0 : serviceName.hashCode());
            result = prime * result + ((serviceVersion == null) ? 0 : serviceVersion.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            ServiceManagedEntriesKey other = (ServiceManagedEntriesKey) obj;
            if (!Objects.equals(serviceName, other.serviceName)) {
                return false;
            }
            if (!Objects.equals(serviceVersion, other.serviceVersion)) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return "ServiceManagedEntriesKey [serviceName=" + serviceName + ", serviceVersion=" + serviceVersion + "]";
        }

    }

    /**
     * Visit every node of the tree top-down
     * 
     * @param node
     *            visits this child
     */
    private void visitTree(DCtxt node) {
        // Parents are visited before their children.
        visitNode(node);

        if (node.getChildren() != null) {
            node.getChildren().stream().forEach(n -> visitTree(n));
        }
    }

    /**
     * Visit given node and add it as loaded entry of the service that calculated it in a previous run.
     * 
     * @param node
     */
    private void visitNode(DCtxt node) {

        // This only pre-checks the calculated bit; the service key itself comes from the importer
        // info data.
        if ((node.any.getImporterInfo() & 8) == 8) {
            ServiceManagedEntriesKey serviceManagedEntriesKey = nodeModifiedBySvcAsInAPreviousRun(node);
            if (serviceManagedEntriesKey != null) {
                ServiceManagedEntries serviceManagedEntries = getServiceManagedEntries(serviceManagedEntriesKey.serviceName, serviceManagedEntriesKey.serviceVersion);
                serviceManagedEntries.add(node, ServiceManagedEntries.EntryState.LOADED);
            }

        }

    }
}
