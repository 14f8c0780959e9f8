// Stand-in for the engine: the native side of a CoreAttachment (a first-commit jni class with native methods), kept
// in the HandleTable under the attachment's handle and read by ShadowCoreAttachment.
package com.esri.arcgisruntime.internal.shadows;

import com.esri.arcgisruntime.internal.jni.CoreAttachment;
import com.esri.arcgisruntime.internal.jni.HandleTable;

import java.util.concurrent.Callable;

/**
 * An attachment's id, name, content type and size, and its data: held when it was added here or once fetched, else
 * fetched with the given source (the service's attachment URL).
 */
public final class AttachmentState {

  private volatile long mId;
  private final String mName;
  private final String mContentType;
  private final long mSize;
  private final Callable<byte[]> mSource;
  private volatile byte[] mData;

  public AttachmentState(long id, String name, String contentType, byte[] data) {
    this(id, name, contentType, data.length, null);
    mData = data;
  }

  public AttachmentState(long id, String name, String contentType, long size, Callable<byte[]> source) {
    mId = id;
    mName = name;
    mContentType = contentType;
    mSize = size;
    mSource = source;
  }

  /**
   * A new CoreAttachment over this state (each has its own handle, which it destroys when released).
   */
  public CoreAttachment newCoreAttachment() {
    return CoreAttachment.fromHandle(HandleTable.add(this));
  }

  public long getId() {
    return mId;
  }

  public void setId(long id) {
    mId = id;
  }

  public String getName() {
    return mName;
  }

  public String getContentType() {
    return mContentType;
  }

  public long getSize() {
    return mSize;
  }

  public boolean hasData() {
    return mData != null;
  }

  /**
   * The data, fetched from the source the first time.
   */
  public byte[] fetch() throws Exception {
    byte[] data = mData;
    if (data == null) {
      data = mSource.call();
      mData = data;
    }
    return data;
  }
}
