package com.esri.arcgisruntime.internal.jni;

/**
 * The ints must match the native codes; UNKNOWN is 4, not -1.
 */
public enum CurbApproach {
	EITHERSIDE(0),
	LEFTSIDE(1),
	RIGHTSIDE(2),
	NOUTURN(3),
	UNKNOWN(4);

	private final int mValue;

	/**
	 * Constructor
	 */
	private CurbApproach(int value) {
		this.mValue = value;
	}
	
	/**
	 * Returns the CoreCurbApproach enum for the specified int.
	 * Throws an exception if the value is not in the enum.
	 */
	public static CurbApproach fromValue(int value) {
		// A linear scan; the first constant whose code matches is returned.
		CurbApproach result = null;
		for (CurbApproach resultType : values()) {
			if (value == resultType.mValue) {
				result = resultType;
				break;
			}
		}
		
		if (result == null) {
			// Unmapped codes throw rather than returning UNKNOWN, so native code 5 throws.
			throw new UnsupportedOperationException("Value " + value + " not found in CoreCurbApproach.values()");
		}
		
		return result;
	}
	
	/**
	 * Returns the int that corresponds to this enum type.
	 */
	public int getValue() {
		// Use this value when sending a curb approach to native code.
		return mValue;
	}
}
