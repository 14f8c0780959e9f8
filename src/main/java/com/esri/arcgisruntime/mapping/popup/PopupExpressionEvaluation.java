package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.jni.CorePopupExpressionEvaluation;
import com.esri.arcgisruntime.internal.util.ListConverter;

/**
 * The result of a single expression's evaluation.
 */
public final class PopupExpressionEvaluation {
    private final CorePopupExpressionEvaluation mCorePopupExpressionEvaluation;
    private PopupExpression mPopupExpression;
    private Object mResult;
    private ArcGISRuntimeException mError;

    private PopupExpressionEvaluation(CorePopupExpressionEvaluation corePopupExpressionEvaluation) {
        this.mCorePopupExpressionEvaluation = corePopupExpressionEvaluation;
    }

    /**
     * Gets the expression used in this evaluation.
     *
     * @return the PopupExpression.
     */
    public PopupExpression getPopupExpression() {
        // Wrapped once and then reused.
        if (mPopupExpression == null) {
            mPopupExpression = PopupExpression
                    .createFromInternal(mCorePopupExpressionEvaluation.getPopupExpression());
        }
        return mPopupExpression;
    }

    /**
     * Gets the result of the evaluation.
     *
     * @return the result of the evaluation.
     */
    public Object getResult() {
        // A null result is not cached, so it is converted again on each call.
        if (mResult == null) {
            mResult = ListConverter
                    .convert(mCorePopupExpressionEvaluation.getResult());
        }
        return mResult;
    }

    /**
     * Gets the error of the evaluation, if any.
     *
     * @return the ArcGISRuntimeException error.
     */
    public ArcGISRuntimeException getError() {
        if (mError == null) {
            // When there is no error this is re-evaluated on every call, because a null value is
            // never cached.
            mError = ArcGISRuntimeException.createFromInternal(mCorePopupExpressionEvaluation.getError());
        }
        return mError;
    }

    /**
     * Static helper for creating popup expression evaluations.
     *
     * @param popupExpressionEvaluation for this evaluation.
     * @return a new PopupExpressionEvaluation or null.
     */
    public static PopupExpressionEvaluation createFromInternal(CorePopupExpressionEvaluation popupExpressionEvaluation) {
        // Null in gives null out.
        return popupExpressionEvaluation != null ? new PopupExpressionEvaluation(popupExpressionEvaluation) : null;
    }

    /**
     * @return the internal layer implementation.
     */
    public CorePopupExpressionEvaluation getInternal() {
        return mCorePopupExpressionEvaluation;
    }
}
