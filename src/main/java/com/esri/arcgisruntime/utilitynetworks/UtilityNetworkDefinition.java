package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.jni.CoreUtilityNetworkDefinition;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.ListenableListImpl;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.List;

/**
 * Contains information about the network.
 */
public final class UtilityNetworkDefinition {

    /**
     * Each list and the extent below are built on first request and then reused, so repeat calls
     * return the same instance.
     */
    private final CoreUtilityNetworkDefinition mCoreUtilityNetworkDefinition;
    private List<UtilityCategory> mUtilityCategoryList;
    private List<UtilityNetworkAttribute> mNetworkAttributeList;
    private ListenableList<UtilityNetworkSource> mNetworkSourceList;
    private List<UtilityTerminalConfiguration> mUtilityTerminalConfigurations;
    private List<UtilityDomainNetwork> mUtilityDomainNetworkList;
    private Envelope mExtent;

    public static UtilityNetworkDefinition createFromInternal(CoreUtilityNetworkDefinition internal) {
        // Not cached; the owning UtilityNetwork keeps its own instance.
        return internal != null ? new UtilityNetworkDefinition(internal) : null;
    }

    private UtilityNetworkDefinition(CoreUtilityNetworkDefinition coreUtilityNetworkDefinition) {
        mCoreUtilityNetworkDefinition = coreUtilityNetworkDefinition;
    }

    /**
     * Gets an ordered list of categories in the network definition.
     *
     * @return an ordered list of categories in the network definition
     */
    public List<UtilityCategory> getCategories() {
        if (mUtilityCategoryList == null) {
            mUtilityCategoryList = ExtensionListConverter.toList(mCoreUtilityNetworkDefinition.getCategories());
        }
        return mUtilityCategoryList;
    }

    /**
     * Gets the utility network attribute with the given name.
     *
     * @param networkAttributeName the name of the utility network attribute to look for
     * @return the utility network attribute with the given name
     */
    public UtilityNetworkAttribute getNetworkAttribute(String networkAttributeName) {
        Preconditions.checkNotNull(networkAttributeName, "name");
        // A lookup that finds no attribute gives null through createFromInternal.
        return UtilityNetworkAttribute.createFromInternal(mCoreUtilityNetworkDefinition.getNetworkAttribute(networkAttributeName));
    }

    /**
     * Gets the list of all the utility network attributes.
     *
     * @return the list of all the utility network attributes
     */
    public List<UtilityNetworkAttribute> getNetworkAttributes() {
        if (mNetworkAttributeList == null) {
            mNetworkAttributeList = ExtensionListConverter.toList(mCoreUtilityNetworkDefinition.getNetworkAttributes());
        }
        return mNetworkAttributeList;
    }

    /**
     * Gets the utility network source having the provided name.
     *
     * @param sourceName the requested utility network source's name
     * @return the utility network source
     */
    public UtilityNetworkSource getNetworkSource(String sourceName) {
        Preconditions.checkNotNull(sourceName, "name");
        // A lookup that finds no source gives null through createFromInternal.
        return UtilityNetworkSource.createFromInternal(mCoreUtilityNetworkDefinition.getNetworkSource(sourceName));
    }

    /**
     * Gets a list of utilityNetworkSources in the utility network definition.
     *
     * @return a list of utilityNetworkSources in the utility network definition
     */
    public ListenableList<UtilityNetworkSource> getNetworkSources() {
        if(mNetworkSourceList == null) {
            // Wraps the core collection in a listenable list with no owner, unlike the plain lists
            // built by the other getters.
            mNetworkSourceList = new ListenableListImpl(null, mCoreUtilityNetworkDefinition.getNetworkSources());
        }
        return mNetworkSourceList;
    }

    /**
     * Gets the list of utility terminal configurations
     *
     * @return the list of utility terminal configurations
     */
    public List<UtilityTerminalConfiguration> getTerminalConfigurations() {
        if (mUtilityTerminalConfigurations == null) {
            mUtilityTerminalConfigurations = ExtensionListConverter
                    .toList(mCoreUtilityNetworkDefinition.getTerminalConfigurations());
        }
        return mUtilityTerminalConfigurations;
    }

    /**
     * Gets the network definition's schema version.
     *
     * @return the network definition's schema version
     */
    public int getSchemaVersion() {
        return mCoreUtilityNetworkDefinition.getSchemaVersion();
    }

    /**
     * Gets the utility domain network by the given name.
     *
     * @param domainNetworkName the name of the utility domain network
     * @return the utility domain network
     */
    public UtilityDomainNetwork getDomainNetwork(String domainNetworkName) {
        Preconditions.checkNotNull(domainNetworkName, "domainNetworkName");
        // A lookup that finds no domain network gives null through createFromInternal.
        return UtilityDomainNetwork.createFromInternal(
                mCoreUtilityNetworkDefinition.getDomainNetwork(domainNetworkName));
    }

    /**
     * Gets a list of utilityDomainNetworks in the utility network definition.
     *
     * @return list of utility domain networks
     */
    public List<UtilityDomainNetwork> getDomainNetworks() {
        if (mUtilityDomainNetworkList == null) {
            mUtilityDomainNetworkList = ExtensionListConverter.toList(mCoreUtilityNetworkDefinition.getDomainNetworks());
        }
        return mUtilityDomainNetworkList;
    }

    /**
     * Gets the overall extent of the network definition.
     *
     * @return the extent
     */
    public Envelope getExtent() {
        if (mExtent == null) {
            // A null core extent is not kept, so the lookup repeats on each call.
            mExtent = Envelope.createFromInternal(mCoreUtilityNetworkDefinition.getExtent());
        }
        return mExtent;
    }

    public CoreUtilityNetworkDefinition getInternal() {
        return mCoreUtilityNetworkDefinition;
    }
}
