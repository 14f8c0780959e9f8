package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.internal.jni.CorePopupExpression;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;

/**
 * An expression that can be used by a PopupDefinition to derive further information from existing data.
 *
 */
public final class PopupExpression {

    /**
     * Type of data that the expression returns when evaluated.
     */
    public enum ReturnType {
        STRING,
        NUMBER
    }

    /**
     * Every property lives in this core object; this class keeps no state of its own.
     */
    private final CorePopupExpression mCorePopupExpression;

    private PopupExpression(CorePopupExpression corePopupExpression) {
        mCorePopupExpression = corePopupExpression;
    }

    /**
     * Creates a PopupExpression.
     */
    public PopupExpression() {
        this(new CorePopupExpression());
    }

    //region Properties

    /**
     * Gets the expression that defines how the raw data is processed to produce the expression value.
     *
     * @return the expression.
     */
    public String getExpression() {
        return mCorePopupExpression.getExpression();
    }

    /**
     * Sets the expression that defines how the raw data is processed to produce the expression value.
     *
     * @param expression the value to set as the expression.
     */
    public void setExpression(String expression) {
        mCorePopupExpression.setExpression(expression);
    }

    /**
     * Gets the name of this expression.
     *
     * @return the name of the expression.
     */
    public String getName() {
        return mCorePopupExpression.getName();
    }

    /**
     * Sets the name of this expression.
     *
     * @param name the value to set the name of the expression to.
     */
    public void setName(String name) {
        mCorePopupExpression.setName(name);
    }

    /**
     * Gets the title of the expression for display purposes.
     *
     * @return the title of the expression.
     */
    public String getTitle() {
        return mCorePopupExpression.getTitle();
    }

    /**
     * Sets the title of the expression for display purposes.
     *
     * @param title the value to set the title of the expression to.
     */
    public void setTitle(String title) {
        mCorePopupExpression.setTitle(title);
    }

    /**
     * During a popup evaluation of an expression, the result will be returned with this type.
     *
     * @return the type which will be returned after the expression has been evaluated.
     */
    public PopupExpression.ReturnType getReturnType() {
        return EnumConverter.convert(mCorePopupExpression.getReturnType());
    }

    /**
     * During a popup evaluation of an expression, the result will be returned with this type.
     *
     * @param returnType the type which will be returned after the expression has been evaluated.
     */
    public void setReturnType(PopupExpression.ReturnType returnType) {
        // Null is rejected because it has no core enum counterpart.
        Preconditions.checkNotNull(returnType, "returnType");
        mCorePopupExpression.setReturnType(EnumConverter.convert(returnType));
    }

    //endregion

    //region Internal

    /**
     * @return the internal layer implementation
     */
    public CorePopupExpression getInternal() {
        return mCorePopupExpression;
    }

    /**
     * Static helper for creating popup expressions.
     *
     * @param popupExpression internal popup expression
     * @return the api implementation of the internal.
     */
    public static PopupExpression createFromInternal(CorePopupExpression popupExpression) {
        // Unlike the other factories here, this one does not check for null, so a null input gives
        // a wrapper that fails on first use.
        return new PopupExpression(popupExpression);
    }
    //endregion

}
