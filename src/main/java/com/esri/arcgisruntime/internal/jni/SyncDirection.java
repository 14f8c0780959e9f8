package com.esri.arcgisruntime.internal.jni;

/**
 * Specifies directions in which geodatabase edits are uploaded and downloaded during synchronization.
 */
public enum SyncDirection {

    /**
     * Indicates that no sync will be performed.
     */
    NONE(0),

    /**
     * Downloads geodatabase edits.
     */
    DOWNLOAD(1),

    /**
     * Uploads geodatabase edits.
     */
    UPLOAD(2),

    /**
     * Uploads geodatabase edits first and then downloads geodatabase edits.
     */
    BIDIRECTIONAL(3);

    private final int mValue;

    /**
     * Accepts codes 0 to 3; any other code throws instead of defaulting to NONE.
     */
    public static SyncDirection fromValue(int value) {
        for (SyncDirection type : SyncDirection.values()) {
            if (value == type.mValue) {
                return type;
            }
        }

        throw new UnsupportedOperationException(
                "Value " + value + " not found in CoreSyncDirection.values()");
    }

    private SyncDirection(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Returns the native code for this direction.
     */
    public int getValue() {
        return mValue;
    }
}
