package com.esri.arcgisruntime.internal.jni;

/**
 * Datum transformation types.
 */
public enum DatumTransformationType {
    /**
     * A geographic transformation.
     */
    GEOGRAPHICTRANSFORMATION(1), 
    /**
     * A combined horizontal and vertical transformation.
     */
    HORIZONTALVERTICALTRANSFORMATION(2);
    
    
    private final int mValue;

    /**
     * The codes start at 1, so 0 is not a valid transformation type.
     */
    private DatumTransformationType(final int newValue) { mValue = newValue; }
    
    /**
     * Method fromValue.
     * @param value int
     * @return results DatumTransformationType
     * @throws UnsupportedOperationException
     */

    public static DatumTransformationType fromValue(int value) {
        // Linear search over the two constants.
        DatumTransformationType result = null;
        for (DatumTransformationType resultType : values()) {
            if (value == resultType.mValue) {
                result = resultType;
                break;
            }
        }
        if (result == null) {
            // Any code other than 1 or 2 throws, including 0.
            throw new UnsupportedOperationException("Value " + value + " not found in CoreDatumTransformationType.values()");
        }
        
        return result;
    }

}
