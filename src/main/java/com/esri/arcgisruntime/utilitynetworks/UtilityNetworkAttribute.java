package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.data.Domain;
import com.esri.arcgisruntime.internal.interop.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreUtilityNetworkAttribute;
import com.esri.arcgisruntime.internal.util.EnumConverter;

/**
 * A named attribute that is unique within some scope.
 */
public final class UtilityNetworkAttribute {

    private final CoreUtilityNetworkAttribute mCoreUtilityNetworkAttribute;

    /**
     * Builds a wrapper for a core attribute not yet in the cache.
     */
    private static final WrapperCache.Callback<CoreUtilityNetworkAttribute, UtilityNetworkAttribute> WRAPPER_CALLBACK = new WrapperCache.Callback<CoreUtilityNetworkAttribute, UtilityNetworkAttribute>() {
            @Override
            public UtilityNetworkAttribute wrap(CoreUtilityNetworkAttribute coreUtilityNetworkAttribute) {
                return new UtilityNetworkAttribute(coreUtilityNetworkAttribute);
            }
        };
    /**
     * Keeps one wrapper per core attribute, so lookups through definitions and comparisons return
     * the same instance.
     */
    private static final WrapperCache<CoreUtilityNetworkAttribute, UtilityNetworkAttribute> WRAPPER_CACHE =
            new WrapperCache(WRAPPER_CALLBACK);

    /**
     * Filled on the first getDomain call; a null core domain leaves it null, so the lookup repeats
     * each time.
     */
    private Domain mDomain;
    private UtilityNetworkAttribute mNetworkAttributeToSubstitute;

    public static UtilityNetworkAttribute createFromInternal(CoreUtilityNetworkAttribute internal) {
        // A null core attribute yields null rather than a wrapper.
        return internal != null ? WRAPPER_CACHE.getOrCreate(internal) : null;
    }

    private UtilityNetworkAttribute(CoreUtilityNetworkAttribute coreUtilityNetworkAttribute) {
        mCoreUtilityNetworkAttribute = coreUtilityNetworkAttribute;
    }

    /**
     * Indicates the data type of the {@link UtilityNetworkAttribute}.
     */
    public enum DataType {
        /**
         * Attribute is of Integer type.
         */
        INTEGER,
        /**
         * Attribute is of float type.
         */
        FLOAT,
        /**
         * Attribute is of double type.
         */
        DOUBLE,
        /**
         * Attribute is of boolean type.
         */
        BOOLEAN
    }

    /**
     * Gets the data type of the attribute.
     *
     * @return the data type of the attribute
     */
    public DataType getDataType() {
        return EnumConverter.convert(mCoreUtilityNetworkAttribute.getDataType());
    }

    /**
     * Gets the name of the attribute.
     *
     * @return the name of the attribute
     */
    public String getName() {
        return mCoreUtilityNetworkAttribute.getName();
    }

    /**
     * Gets the domain associated with the attribute.
     *
     * @return the domain of the attribute
     */
    public Domain getDomain() {
        if (mDomain == null) {
            mDomain = EnumConverter.convert(mCoreUtilityNetworkAttribute.getDomain());
        }
        return mDomain;
    }

    /**
     * Gets if the attribute is substitutable.
     *
     * @return if the attribute is substitutable.
     */
    public boolean isSubstitution() {
        return mCoreUtilityNetworkAttribute.isSubstitution();
    }

    /**
     * Gets whether a system defined this attribute.
     *
     * @return whether a system defined this attribute
     */
    public boolean isSystemDefined() {
        return mCoreUtilityNetworkAttribute.isSystemDefined();
    }

    /**
     * Gets the attribute to substitute for.
     *
     * @return the attribute to substitute for
     */
    public UtilityNetworkAttribute getNetworkAttributeToSubstitute() {
        // Cached after the first non-null lookup; when there is no attribute to substitute, null
        // is returned and the core is asked again on each call.
        if (mNetworkAttributeToSubstitute == null) {
            mNetworkAttributeToSubstitute = createFromInternal(mCoreUtilityNetworkAttribute.getNetworkAttributeToSubstitute());
        }
        return mNetworkAttributeToSubstitute;
    }

    /**
     * Gets whether the value or a fraction of that value can be assigned to an edge.
     *
     * @return true if the value can be apportionable, otherwise false
     */
    public boolean isApportionable() {
        return mCoreUtilityNetworkAttribute.isApportionable();
    }

    public CoreUtilityNetworkAttribute getInternal() {
        return mCoreUtilityNetworkAttribute;
    }
}
