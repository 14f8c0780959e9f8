// Stand-in for the engine: the core side of a feature of an ArcGIS feature table, with its attachments.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.internal.shadows.AttachmentState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Attachments added to the feature wait in the feature (with their data) until its table sends its edits; those the
 * service holds are listed from the service each time, and fetch their data from it. The Java side reaches an
 * attachment through the first-commit CoreAttachment, whose native side is an {@link AttachmentState}.
 */
public class CoreArcGISFeature extends CoreFeature {

  private static final AtomicLong NEXT_LOCAL_ID = new AtomicLong(-1);
  private final List<AttachmentState> mPendingAttachments = new ArrayList<>();

  public CoreArcGISFeature(CoreArcGISFeatureTable table, Map<String, Object> attributes, CoreGeometry geometry) {
    super(table, attributes, geometry);
  }

  @Override
  public CoreArcGISFeatureTable getFeatureTable() {
    return (CoreArcGISFeatureTable) super.getFeatureTable();
  }

  public CoreFeatureSubtype getFeatureSubtype() {
    return null;
  }

  public boolean canEditAttachments() {
    return getFeatureTable() != null && getFeatureTable().hasAttachments() && getFeatureTable().isEditable();
  }

  public boolean canUpdateGeometry() {
    return getFeatureTable() != null && getFeatureTable().canEditGeometry();
  }

  /**
   * The service's attachments of the feature (when it is stored there) and those added since its last edits were
   * sent, as an array of CoreAttachment.
   */
  public CoreTask fetchAttachments() {
    return new CoreTask(() -> {
      List<Object> attachments = new ArrayList<>();
      CoreArcGISFeatureTable table = getFeatureTable();
      if (table != null) {
        for (AttachmentState state : table.queryAttachments(this)) {
          attachments.add(state.newCoreAttachment());
        }
      }
      for (AttachmentState state : pendingAttachments()) {
        attachments.add(state.newCoreAttachment());
      }
      return new CoreElement(CoreArrayBuilder.build(attachments));
    });
  }

  public CoreTask addAttachment(String name, String contentType, byte[] data) {
    return new CoreTask(() -> {
      AttachmentState state = new AttachmentState(NEXT_LOCAL_ID.getAndDecrement(), name, contentType, data);
      synchronized (mPendingAttachments) {
        mPendingAttachments.add(state);
      }
      if (getFeatureTable() != null) {
        getFeatureTable().attachmentAdded(this);
      }
      return new CoreElement(state.newCoreAttachment());
    });
  }

  public CoreTask updateAttachment(CoreAttachment attachment, String name, String contentType, byte[] data) {
    // Updating an attachment always completes with a not-implemented error in this stub, while the
    // runtime replaces the attachment's name, content type and data.
    return notImplemented("Updating attachments");
  }

  /**
   * Deleting one attachment or several always completes with a not-implemented error here, while
   * the runtime removes them from the feature.
   */
  public CoreTask deleteAttachment(CoreAttachment attachment) {
    return notImplemented("Deleting attachments");
  }

  public CoreTask deleteAttachments(CoreVector attachments) {
    return notImplemented("Deleting attachments");
  }

  public boolean refreshObjectId() {
    return false;
  }

  public void relateFeature(CoreArcGISFeature other) {
    throw new UnsupportedOperationException("The engine stand-in has no relationships");
  }

  public void relateFeature(CoreArcGISFeature other, CoreRelationshipInfo relationshipInfo) {
    relateFeature(other);
  }

  /**
   * Unrelating calls relateFeature, so it throws the same exception in this stub, while the
   * runtime removes the relationship between the two features.
   */
  public void unrelateFeature(CoreArcGISFeature other) {
    relateFeature(other);
  }

  /**
   * The attachments added and not sent yet.
   */
  public List<AttachmentState> pendingAttachments() {
    synchronized (mPendingAttachments) {
      return new ArrayList<>(mPendingAttachments);
    }
  }

  /**
   * Called once the service holds an added attachment.
   */
  public void attachmentSent(AttachmentState state) {
    synchronized (mPendingAttachments) {
      mPendingAttachments.remove(state);
    }
  }

  static CoreTask notImplemented(String what) {
    return CoreTask.completed(null, new CoreError(ErrorCode.COMMONNOTIMPLEMENTED,
        what + " is not part of the engine stand-in", ""));
  }
}
