package com.esri.arcgisruntime.internal.jni;

/**
 * The ints are the native codes; UNKNOWN is -1, so code 0 maps to RGBCOLOR.
 */
public enum ColorType {
	UNKNOWN(-1),
	RGBCOLOR(0);

	private final int mValue;

	/**
	 * Constructor
	 */
	private ColorType(int value) {
		this.mValue = value;
	}
	
	/**
	 * Returns the CoreColorType enum for the specified int.
	 * Throws an exception if the value is not in the enum.
	 */
	public static ColorType fromValue(int value) {
		// A linear scan over values; fine for two constants.
		ColorType result = null;
		for (ColorType resultType : values()) {
			if (value == resultType.mValue) {
				result = resultType;
				break;
			}
		}
		
		if (result == null) {
			// An unknown code fails loudly instead of mapping silently to UNKNOWN.
			throw new UnsupportedOperationException("Value " + value + " not found in CoreColorType.values()");
		}
		
		return result;
	}
	
}
