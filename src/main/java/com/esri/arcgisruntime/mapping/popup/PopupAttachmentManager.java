package com.esri.arcgisruntime.mapping.popup;

import android.graphics.Bitmap;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.RuntimeFiles;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Class responsible for registering, maintaining and managing attachments for a popup.
 */
public final class PopupAttachmentManager {
    /**
     * Live attachments shown by the popup: fetched ones, locally added ones and reverted
     * deletions. Deleted entries are removed from this list.
     */
    private List<PopupAttachment> mMutableAttachments = new ArrayList<>();
    /**
     * Deleted attachments that still exist on the server. They are sent in one batch by
     * applyChangesAsync and cleared only when that batch succeeds.
     */
    private List<PopupAttachment> mDeletedAttachments = new ArrayList<>();
    private ArcGISFeature mArcGISFeature;

    /**
     * Creates the PopupAttachmentManager for the ArcGISFeature.
     *
     * @param arcGISFeature The ArcGISFeature to which this PopupAttachmentManager belongs
     */
    public PopupAttachmentManager(ArcGISFeature arcGISFeature) {
        Preconditions.checkNotNull(arcGISFeature, "arcGISFeature");
        mArcGISFeature = arcGISFeature;
    }

    /**
     * Add the contents of a {@link Bitmap} to this PopupAttachmentManager as a PopupAttachment.
     *
     * @param name Name of the new PopupAttachment
     * @param bitmap Contents of the PopupAttachment
     * @param compressFormat Format that the images are saved as.
     * @return A new PopupAttachment
     * @throws IOException if there is an I/O error reading the contents of the bitmap
     */
    public PopupAttachment addAttachment(String name, Bitmap bitmap,
            Bitmap.CompressFormat compressFormat) throws IOException {
        Preconditions.checkNotNull(bitmap, "image");

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 is the highest setting; the PNG format ignores the quality argument.
        bitmap.compress(compressFormat, 100, bos);

        // Any format other than PNG is labelled as JPEG, so a WEBP compress format would also be
        // tagged "image/jpeg".
        String contentType = compressFormat == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg";
        PopupAttachment popupAttachment = new PopupAttachment(bos.toByteArray(), name, contentType);
        addMutableAttachment(popupAttachment);
        return popupAttachment;
    }

    /**
     * Add the contents of an InputStream to this PopupAttachmentManager as a PopupAttachment.
     *
     * @param name Name of the new PopupAttachment
     * @param contentType Content type of the new PopupAttachment
     * @param inputStream Contents of the PopupAttachment
     * @return A new PopupAttachment
     * @throws IOException if there is an I/O error reading the contents of the inputStream
     */
    public PopupAttachment addAttachment(String name, String contentType, InputStream inputStream) throws IOException {
        // The whole stream is read into memory before the attachment is registered. A read failure
        // throws before anything is added to the list.
        PopupAttachment popupAttachment = new PopupAttachment(RuntimeFiles.readBytes(inputStream), name, contentType);
        addMutableAttachment(popupAttachment);
        return popupAttachment;
    }

    private void addMutableAttachment(PopupAttachment popupAttachment) {
        mMutableAttachments.add(popupAttachment);
    }

    /**
     * Delete a PopupAttachment from this PopupAttachmentManager.
     *
     * @param popupAttachment The PopupAttachment to delete.
     */
    public void deleteAttachment(PopupAttachment popupAttachment) {
        // Null or unregistered attachments are ignored, so deleting the same attachment twice adds
        // it to the deleted list only once.
        if (popupAttachment != null && mMutableAttachments.contains(popupAttachment)) {
            if (popupAttachment.getEditState() != PopupAttachment.EditState.ADDED) {
                // Added attachments that the user deletes are not stored on the server.
                mDeletedAttachments.add(popupAttachment);
            }
            // The state is set after the ADDED check above, because the check must see the state
            // from before the delete.
            popupAttachment.setEditState(PopupAttachment.EditState.DELETED);
            mMutableAttachments.remove(popupAttachment);
        }
    }

    /**
     * Fetch all the attachments for the GeoElement and merge them with the locally registered attachments.
     *
     * @return A future with a resulting list of Popup attachments
     */
    public ListenableFuture<List<PopupAttachment>> fetchAttachmentsAsync() {
        ListenableFutureTask<List<PopupAttachment>> fetchAttachmentTask = new ListenableFutureTask<>(
                new Callable<List<PopupAttachment>>() {
                    @Override
                    public List<PopupAttachment> call() throws Exception {
                        // This blocks the executor thread until the feature's own fetch completes.
                        // A failure there ends this task with that exception.
                        List<Attachment> fetchedAttachments = mArcGISFeature.fetchAttachmentsAsync().get();

                        // This lock is also taken by applyChangesAsync to copy the list. The add,
                        // delete and revert methods change the same list without it.
                        synchronized (mMutableAttachments) { // avoid concurrent modification
                            // With no local entries, every fetched attachment is wrapped as-is and
                            // nothing needs merging.
                            if (mMutableAttachments.isEmpty()) {
                                // Add all fetched attachments
                                for (Attachment fetchedAttachment : fetchedAttachments) {
                                    mMutableAttachments.add(new PopupAttachment(fetchedAttachment));
                                }
                            } else {
                                // Merge local changes with server changes
                                for (Attachment fetchedAttachment : fetchedAttachments) {
                                    boolean exists = false;
                                    for (PopupAttachment currentAttachment : mMutableAttachments) {
                                        Attachment attachment = currentAttachment.getAttachment();
                                        // Entries without an underlying Attachment (local
                                        // additions) never match, so they are kept alongside the
                                        // server results.
                                        if (attachment != null && fetchedAttachment.getId() == attachment.getId()) {
                                            exists = true;
                                            break;
                                        }
                                    }

                                    // Matching is by id only, so a local entry keeps its own state
                                    // even if the server copy has changed.
                                    if (!exists) {
                                        mMutableAttachments.add(new PopupAttachment(fetchedAttachment));
                                    }
                                }
                            }
                            // The live internal list is returned, not a copy, so the caller sees
                            // later changes made by this manager.
                            return mMutableAttachments;
                        }
                    }
                });

        TaskExecutor.getExecutor().execute(fetchAttachmentTask);
        return fetchAttachmentTask;
    }

    /**
     * Returns all the attachments that are registered to this PopupAttachmentManager.
     *
     * @return A list of PopupAttachments
     */
    public List<PopupAttachment> getAttachments() {
        // A snapshot copy, so callers can iterate while the manager changes its own list.
        return new CopyOnWriteArrayList<>(mMutableAttachments);
    }

    /**
     * Returns the image, QuickTime video and document attachments that are registered to this
     * PopupAttachmentManager, sorted by name.
     *
     * @return A list of PopupAttachments
     */
    public List<PopupAttachment> filterAttachments() {
        List<PopupAttachment> filteredAttachments = new ArrayList<>();
        CopyOnWriteArrayList<PopupAttachment> popupAttachments = new CopyOnWriteArrayList<>(mMutableAttachments);
        for (PopupAttachment attachment : popupAttachments) {
            // Content types are compared exactly and case-sensitively, so "image/PNG" is excluded
            // unless its type is DOCUMENT. A null content type throws here.
            if (attachment.getContentType().equals("image/jpg") || attachment.getContentType().equals("image/jpeg") || attachment.getContentType().equals("image/pjpeg") || attachment.getContentType().equals("image/png") || attachment.getContentType().equals("image/gif") || attachment.getContentType().equals("video/quicktime") || attachment.getType() == PopupAttachment.Type.DOCUMENT) {
                filteredAttachments.add(attachment);
            }
        }
        Collections.sort(filteredAttachments, new Comparator<PopupAttachment>() {
            public int compare(PopupAttachment o1, PopupAttachment o2) {
                return compareByName(o1, o2);
            }

            public int compareByName(PopupAttachment o1, PopupAttachment o2) {
                // Case-sensitive natural String order, so "B.jpg" sorts before "a.jpg". A null
                // name throws.
                return (o1.getName().compareTo(o2.getName()));
            }
        });
        return filteredAttachments;
    }

    // Write all local added and deleted attachments to the server.

    /**
     * Applies the edits registered locally to the server.
     *
     * @return A {@link java.util.concurrent.Future} that is done when the application of the changes to the server is
     * complete.
     */
    public ListenableFuture<Void> applyChangesAsync() {

        ListenableFutureTask<Void> task = new ListenableFutureTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return applyPendingChanges();
            }

            public Void applyPendingChanges() throws Exception {

                Exception exception = null;
                // Additions are uploaded one at a time. Each upload blocks on its future before
                // the next starts.
                List<PopupAttachment> mutableAttachments;
                synchronized (mMutableAttachments) { // avoid concurrent modification
                    mutableAttachments = new CopyOnWriteArrayList<>(mMutableAttachments);
                }
                for (PopupAttachment mutableAttachment : mutableAttachments) {
                    switch (mutableAttachment.getEditState()) {
                        case ADDED:
                            // Added entries are read back from their file path rather than from
                            // bytes held in memory.
                            byte[] bytes = null;
                            try {
                                File file = new File(mutableAttachment.getFilePath());
                                bytes = RuntimeFiles.readBytes(file);
                            } catch (IOException e) {
                                // Unreadable attachment is not added; the error is reported at the end
                                exception = e;
                            }

                            // A read failure skips only this entry, which stays ADDED and is
                            // retried on the next apply.
                            if (bytes != null) {
                                ListenableFuture<Attachment> future = mArcGISFeature.addAttachmentAsync(bytes,
                                        mutableAttachment.getContentType(), mutableAttachment.getName());

                                try {
                                    // The state changes to ORIGINAL only after the server confirms
                                    // the add, so a failed upload leaves the entry ADDED for a
                                    // retry.
                                    mutableAttachment.setAttachment(future.get()); // make sure the attachment has been added before modifying the internal state
                                    mutableAttachment.setEditState(PopupAttachment.EditState.ORIGINAL);
                                } catch (ExecutionException e) {
                                    // Only the last failure is kept; earlier exceptions are
                                    // overwritten.
                                    exception = e;
                                }
                            }
                            break;
                        case DELETED:
                            // Will be applied to the server later
                        case ORIGINAL:
                            // No update needed
                    }
                }

                List<Attachment> deletions = new ArrayList<>();
                // Deletions run after all additions, whether or not any addition failed.
                for (PopupAttachment attachment : mDeletedAttachments) {
                    // Only deleted attachments that have an underlying attachment are removed from the server
                    if (attachment.getEditState() == PopupAttachment.EditState.DELETED && attachment.getAttachment() != null) {
                        deletions.add(attachment.getAttachment());
                    }
                }

                if (!deletions.isEmpty()) {
                    ListenableFuture<Void> deleteFuture = mArcGISFeature.deleteAttachmentsAsync(deletions);
                    try {
                        deleteFuture.get();
                        // On failure the list is kept, so every deletion in the batch is sent
                        // again on the next apply.
                        mDeletedAttachments.clear();
                    } catch (ExecutionException e) {
                        exception = e;
                    }
                }

                // The remaining work still runs after a failure. Only the last exception is
                // rethrown, after everything else has been attempted.
                if (exception != null) {
                    throw exception;
                }
                return null;
            }
        });

        TaskExecutor.getExecutor().execute(task);
        return task;
    }

    /**
     * Discard the local changes.
     */
    public void revertChanges() {
        // Only revert to ORIGINAL attachments
        CopyOnWriteArrayList<PopupAttachment> deleteTempList = new CopyOnWriteArrayList<>(mMutableAttachments);
        // ADDED entries are dropped. Deleted ones are restored below and appended after the
        // remaining originals, so their earlier order is lost.
        mMutableAttachments.clear();
        for (PopupAttachment popupAttachment : deleteTempList) {
            if (popupAttachment.getEditState() == PopupAttachment.EditState.ORIGINAL) {
                mMutableAttachments.add(popupAttachment);
            }
        }

        // Revert all deleted popup attachments to original edit state
        CopyOnWriteArrayList<PopupAttachment> deletedTempList = new CopyOnWriteArrayList<>(mDeletedAttachments);
        mDeletedAttachments.clear();
        for (PopupAttachment popupAttachment : deletedTempList) {
            // Restored entries always become ORIGINAL, whatever their state was when they were
            // deleted.
            popupAttachment.setEditState(PopupAttachment.EditState.ORIGINAL);
            mMutableAttachments.add(popupAttachment);
        }
    }
}
