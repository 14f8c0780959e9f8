/*
 * Enum mapping three attachment sync directions to fixed integers both ways: getValue gives the
 * integer, fromValue the constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum AttachmentSyncDirection {
    NONE(0),
    UPLOAD(1),
    BIDIRECTIONAL(2);

    private final int mValue;

    AttachmentSyncDirection(int value) {
        mValue = value;
    }

    /**
     * Returns the first constant whose value equals the argument, so 1 gives UPLOAD; integers
     * outside 0 to 2 throw.
     */
    public static AttachmentSyncDirection fromValue(int value) {
        for (AttachmentSyncDirection e : AttachmentSyncDirection.values()) {
            if (value == e.getValue()) {
                return e;
            }
        }
        throw new UnsupportedOperationException("Value " + value + " not found in CoreAttachmentSyncDirection.values()");
    }

    public int getValue() {
        return mValue;
    }
}
