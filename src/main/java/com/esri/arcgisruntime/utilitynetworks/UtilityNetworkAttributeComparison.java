package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreUtilityNetworkAttributeComparison;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;

/**
 * UtilityNetworkAttributeComparison represents an expression for comparing a
 * {@link UtilityNetworkAttribute} to another {@link UtilityNetworkAttribute} or a specific value.
 */
public final class UtilityNetworkAttributeComparison extends UtilityTraceConditionalExpression {

    /**
     * Also passed to the superclass, so both views refer to the same core expression.
     */
    private final CoreUtilityNetworkAttributeComparison mCoreUtilityNetworkAttributeComparison;

    private UtilityNetworkAttribute mUtilityNetworkAttribute;
    private UtilityNetworkAttribute mOtherUtilityNetworkAttribute;
    /**
     * Cached converted value; a null result from the core is not cached, so getValue asks again
     * each time.
     */
    private Object mObject;

    /**
     * Creates a {@link UtilityNetworkAttributeComparison} instance with the given {@link UtilityNetworkAttribute},
     * {@link UtilityAttributeComparisonOperator} and value.
     *
     * @param networkAttribute     {@link UtilityNetworkAttribute} instance
     * @param comparisonOperator   {@link UtilityAttributeComparisonOperator}
     * @param value                {@link Object} value
     */
    public UtilityNetworkAttributeComparison(UtilityNetworkAttribute networkAttribute,
                                             UtilityAttributeComparisonOperator comparisonOperator, Object value) {
        // Argument checks run in the static helper, before the core object or superclass is
        // created.
        this(createCoreWithValue(networkAttribute, comparisonOperator, value));
    }

    /**
     * Creates a {@link UtilityNetworkAttributeComparison} instance with the given {@link UtilityNetworkAttribute},
     * {@link UtilityAttributeComparisonOperator}, and another {@link UtilityNetworkAttribute}
     *
     * @param networkAttribute       {@link UtilityNetworkAttribute} instance
     * @param comparisonOperator     {@link UtilityAttributeComparisonOperator}
     * @param otherNetworkAttribute  the other {@link UtilityNetworkAttribute} instance
     */
    public UtilityNetworkAttributeComparison(UtilityNetworkAttribute networkAttribute,
                                             UtilityAttributeComparisonOperator comparisonOperator,
                                             UtilityNetworkAttribute otherNetworkAttribute) {
        this(createCoreWithAttribute(networkAttribute, comparisonOperator, otherNetworkAttribute));
    }

    /**
     * Besides null checks, the value must pass the value-type check before it is converted and
     * handed to the core.
     */
    private static CoreUtilityNetworkAttributeComparison createCoreWithValue(UtilityNetworkAttribute networkAttribute, UtilityAttributeComparisonOperator comparisonOperator, Object value) {
        Preconditions.checkNotNull(networkAttribute, "networkAttribute");
        Preconditions.checkNotNull(comparisonOperator, "comparisonOperator");
        Preconditions.checkNotNull(value, "value");
        Preconditions.checkValueType(value, "value");

        return new CoreUtilityNetworkAttributeComparison(networkAttribute.getInternal(),
                                                         EnumConverter.convert(comparisonOperator), ListConverter.convert(value));
    }

    /**
     * All three arguments are required; the other attribute is passed to the core by its internal
     * object.
     */
    private static CoreUtilityNetworkAttributeComparison createCoreWithAttribute(UtilityNetworkAttribute networkAttribute, UtilityAttributeComparisonOperator comparisonOperator, UtilityNetworkAttribute otherNetworkAttribute) {
        Preconditions.checkNotNull(networkAttribute, "networkAttribute");
        Preconditions.checkNotNull(comparisonOperator, "comparisonOperator");
        Preconditions.checkNotNull(otherNetworkAttribute, "otherNetworkAttribute");

        return new CoreUtilityNetworkAttributeComparison(networkAttribute.getInternal(),
                EnumConverter.convert(comparisonOperator), otherNetworkAttribute.getInternal());
    }

    private UtilityNetworkAttributeComparison(CoreUtilityNetworkAttributeComparison coreUtilityNetworkAttributeComparison) {
        super(coreUtilityNetworkAttributeComparison);
        mCoreUtilityNetworkAttributeComparison = coreUtilityNetworkAttributeComparison;
    }

    /**
     * Gets the comparison operator.
     *
     * @return comparison operator
     */
    public UtilityAttributeComparisonOperator getComparisonOperator() {
        return EnumConverter.convert(mCoreUtilityNetworkAttributeComparison.getComparisonOperator());
    }

    /**
     * Gets the utility network attribute.
     *
     * @return the utility network attribute
     */
    public UtilityNetworkAttribute getNetworkAttribute() {
        if (mUtilityNetworkAttribute == null) {
            mUtilityNetworkAttribute = UtilityNetworkAttribute.createFromInternal(
                    mCoreUtilityNetworkAttributeComparison.getNetworkAttribute());
        }
        return mUtilityNetworkAttribute;
    }

    /**
     * Gets the other utility network attribute.
     *
     * @return the other utility network attribute
     */
    public UtilityNetworkAttribute getOtherNetworkAttribute() {
        if (mOtherUtilityNetworkAttribute == null) {
            mOtherUtilityNetworkAttribute = UtilityNetworkAttribute.createFromInternal(
                    mCoreUtilityNetworkAttributeComparison.getOtherNetworkAttribute());
        }
        return mOtherUtilityNetworkAttribute;
    }

    /**
     * Gets the value of the attribute.
     *
     * @return the value of the attribute
     */
    public Object getValue() {
        // The first non-null value is converted once; later calls return the stored object.
        if (mObject == null) {
            CoreElement coreValue = mCoreUtilityNetworkAttributeComparison.getValue();
            if (coreValue != null) {
                mObject = ListConverter.convert(coreValue);
                // The core element is only needed for conversion and is disposed right after it.
                coreValue.dispose();
            }
        }
        return mObject;
    }

    @Override
    public CoreUtilityNetworkAttributeComparison getInternal() {
        return mCoreUtilityNetworkAttributeComparison;
    }

    /**
     * Unlike attributes, comparisons are not cached, so each call makes a new wrapper around the
     * same core object.
     */
    public static UtilityNetworkAttributeComparison createFromInternal(
            CoreUtilityNetworkAttributeComparison coreUtilityNetworkAttributeComparison) {
        return coreUtilityNetworkAttributeComparison != null
                ? new UtilityNetworkAttributeComparison(coreUtilityNetworkAttributeComparison) : null;
    }
}
