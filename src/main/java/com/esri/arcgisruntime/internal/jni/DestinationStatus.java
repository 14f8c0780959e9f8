package com.esri.arcgisruntime.internal.jni;

/**
 * 
 * An enum representing the current status of a destination.
 */
public enum DestinationStatus {
    /**
     * The current destination has not yet been reached.
     */
    NOTREACHED(0), 
    /**
     * The current destination is close and approaching.
     */
    APPROACHING(1), 
    /**
     * The final or an intermediate destination has been reached.
     */
    REACHED(2);
    
    
    private final int mValue;

    /**
     * NOTREACHED, APPROACHING and REACHED use codes 0, 1 and 2, and these must match the native
     * values.
     */
    private DestinationStatus(final int newValue) { mValue = newValue; }
    
    /**
     * Method fromValue.
     * @param value int
     * @return results DestinationStatus
     * @throws UnsupportedOperationException
     */
    public static DestinationStatus fromValue(int value) {
        // Linear search over the three constants.
        DestinationStatus result = null;
        for (DestinationStatus resultType : values()) {
            if (value == resultType.mValue) {
                result = resultType;
                break;
            }
        }
        if (result == null) {
            // An unknown status code throws; it never defaults to NOTREACHED.
            throw new UnsupportedOperationException("Value " + value + " not found in CoreDestinationStatus.values()");
        }
        
        return result;
    }
    }
