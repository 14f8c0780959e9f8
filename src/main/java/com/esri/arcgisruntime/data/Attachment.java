package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.TaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreAttachment;
import com.esri.arcgisruntime.internal.jni.CoreElement;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Represents an attachment on a feature {@link ArcGISFeature}.
 */
public final class Attachment {
  private final CoreAttachment mCoreAttachment;

  /**
   * A null core attachment yields null, so callers can pass core results through directly.
   */
  public static Attachment createFromInternal(CoreAttachment coreAttachment) {
    return coreAttachment != null ? new Attachment(coreAttachment) : null;
  }

  private Attachment(CoreAttachment coreAttachment) {
    mCoreAttachment = coreAttachment;
  }

  /**
   * Returns true if the attachment has fetched data.
   */
  public boolean hasFetchedData() {
    return mCoreAttachment.hasFetchedData();
  }

  /**
   * Gets the id of the attachment.
   */
  public long getId() {
    return mCoreAttachment.getId();
  }

  /**
   *
   * Returns the type of attachment, represented as a content type string.
   */
  public String getContentType() {
    return mCoreAttachment.getContentType();
  }

  /**
   * Gets the name for the attachment.
   */
  public String getName() {
    return mCoreAttachment.getName();
  }

  /**
   * Gets the size of the attachment.
   */
  public long getSize() {
    return mCoreAttachment.getSize();
  }

  /**
   * Fetches the data of the attachment as a stream.
   */
  public ListenableFuture<InputStream> fetchDataAsync() {
    // Each call starts a new core fetch; the result is delivered as a stream over the whole byte
    // array held in memory.
    return new TaskFuture<InputStream>(mCoreAttachment.fetchData()) {
      @Override
      protected InputStream convertElement(CoreElement element) {
        // The stream is backed by an in-memory array, so closing it releases nothing and no I/O
        // errors occur while reading.
        return new ByteArrayInputStream(element.getByteArray());
      }
    };
  }

  public CoreAttachment getInternal() {
    return mCoreAttachment;
  }
}
