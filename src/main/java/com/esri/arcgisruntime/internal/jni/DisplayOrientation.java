package com.esri.arcgisruntime.internal.jni;

/**
 * Defines the supported Screen Orientations.
 */
public enum DisplayOrientation {
	/**
     * Portrait.
     */
    PORTRAIT(0),
	
    /**
     * LandscapeLeft.
     */
    LANDSCAPELEFT(1),
	
    /**
     * ReversePortrait.
     */
    REVERSEPORTRAIT(2),
	
    /**
     * LandscapeRight.
     */
    LANDSCAPERIGHT(3);

    /**
     * Codes 0 to 3 in the order portrait, landscape left, reverse portrait, landscape right.
     */
    private final int mValue;

    /**
     * Constructor.
     */
    private DisplayOrientation(final int value)
    {
        mValue = value;
    }
    
    /**
     * @return the int that corresponds to this enum type.
     */
    public int getValue() {
        // The integer handed to native code for this orientation.
        return mValue;
    }
}
