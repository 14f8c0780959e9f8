package com.esri.arcgisruntime.internal.jni;

/**
 * The value accessor.
 */
public interface ValueAccessor {
	/**
    * Get or set the value.
    */
    String getValue();

    /**
     * Callers may pass null; nothing here restricts the value.
     */
    void setValue(String value);
}
