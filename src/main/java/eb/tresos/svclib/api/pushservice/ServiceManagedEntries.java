package eb.tresos.svclib.api.pushservice;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.datamodel2.api.model.ImporterInfo;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Manages the entries managed by a service.
 */
public class ServiceManagedEntries {
    /**
     * Entry state of a node managed by a service.
     * <p>
     * NOTE: the {@link #toString()} output only lists the keys of
     * {@link #m_managed}, which are the DCtxt paths.
     */
    public enum EntryState {
        /** Entry not in service managed map. */
        NONE,
        /** Entry loaded. */
        LOADED,
        /** Entry is active entry. */
        ACTIVE,
    }

    /**
     * Entry in {@link #m_managed}.
     */
    private static class Entry {
        final EntryState state;
        final DCtxt node;

        private Entry(final DCtxt node, final EntryState state) {
            this.state = state;
            this.node = node;
        }
    }

    private final HashMap<String, Entry> m_managed;

    /** Name of currently managing service. */
    private final String serviceName;
    /** Version of currently managing service. */
    private final String serviceVersion;

    /**
     * Constructor. Importer Infos added by this class uses serviceName and
     * version of service, the one using managed objects.
     *
     * @param serviceName
     *            service name of service managing contexts.
     * @param serviceVersion
     *            service version of service managing contexts.
     */
    ServiceManagedEntries(final String serviceName,
            final String serviceVersion) {
        this.m_managed = new HashMap<String, Entry>();
        this.serviceName = serviceName;
        this.serviceVersion = serviceVersion;
    }

    /**
     * Add dctxt to service managed entries with state.
     *
     * @param node
     *            node to store.
     * @param state
     *            state of node to store.
     */
    /*default*/ void add(final DCtxt node, final EntryState state) {
        if (node == null) {
            return;
        }
        m_managed.put(node.getPath(), new Entry(node, state));
    }

    /**
     * Add dctxt to service managed entries.
     *
     * @param node
     *            node to store.
     */
    public void add(final DCtxt node) {
        if (node == null) {
            return;
        }
        this.add(node, EntryState.ACTIVE);

        if (AbstractSvcRequestOperation.canChange(node, null, null)
                && !isCalculatedBySvcAs(node.any.getImporterInfos())) {
            node.any.setImporterInfo(8,
                    new String[] { "SvcAs", //$NON-NLS-1$
                            serviceName,
                            serviceVersion });
        }
    }

    /**
     * Retrieve state of any node by path.
     *
     * @param path
     *            path of node to query state.
     * @return state of node with <code>path</code> or {@link EntryState#NONE} if
     *         node is not present.
     */
    public EntryState getState(final String path) {
        final Entry entry = m_managed.get(path);
        if (entry == null) {
            return EntryState.NONE;
        }
        return entry.state;
    }

    @Override
    public String toString() {

        return m_managed.keySet().toString();

    }

    private static final String CALCULATED_BY_SVC = "@CALC(SvcAs"; //$NON-NLS-1$

    /**
     * Determine whether import infos have been calculated by a SvcAS provider.
     * The imports infos can be from any service, not particular one, but we do
     * not want to insert duplicates import infos!
     * <p>
     * Implementation is just simple and stupid pattern matching.
     *
     * @param importerInfo
     *            imported infos.
     * @return <code>true</code> if importerInfo is present, otherwise
     *         <code>false</code>.
     */
    public static boolean isCalculatedBySvcAs(
            final ImporterInfo[] importerInfo) {
        return Arrays.asList(importerInfo).toString()
                .contains(CALCULATED_BY_SVC);
    }
}
