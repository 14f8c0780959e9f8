package com.esri.arcgisruntime.internal.jni;

/**
 * The filter of records in the destination table.
 */
public enum DestinationTableRowFilter {
    /**
     * All records will be returned, even those not related to this stop.
     */
    ALL(0), 
    /**
     * Only records related to this stop will be returned.
     */
    RELATEDONLY(1);
    
    
		private final int mValue;
    
    /**
     * ALL is 0 and RELATEDONLY is 1, matching the native codes.
     */
    private DestinationTableRowFilter(final int newValue) { mValue = newValue; }
    
    /**
     * @param value the int to convert
     * @return results
     * @throws UnsupportedOperationException
     */
    public static DestinationTableRowFilter fromValue(int value) {
        // Linear search over the two constants.
        DestinationTableRowFilter result = null;
        for (DestinationTableRowFilter resultType : values()) {
            if (value == resultType.mValue) {
                result = resultType;
                break;
            }
        }
        if (result == null) {
            // Any code other than 0 or 1 throws UnsupportedOperationException.
            throw new UnsupportedOperationException("Value " + value + " not found in CoreDestinationTableRowFilter.values()");
        }
        
        return result;
    }
    
    /**
     * 	@return the int that corresponds to this enum type.
     */
    public int getValue() {
    	// The code passed to native code for this filter.
    	return mValue;
    }
    
    }
