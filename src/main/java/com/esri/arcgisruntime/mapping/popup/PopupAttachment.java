package com.esri.arcgisruntime.mapping.popup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.internal.concurrent.CancellationCheck;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.loadable.LoadableHelper;
import com.esri.arcgisruntime.internal.mapping.popup.CorePopupAttachment;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.request.RequestTask;
import com.esri.arcgisruntime.internal.util.RuntimeFiles;
import com.esri.arcgisruntime.internal.util.StringUtils2;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * An attachment of a popup, either backed by an Attachment or by contents added in the popup.
 */
public final class PopupAttachment implements Loadable {

	private int mSize;
	private final List<RequestTask> mPendingRequests = new ArrayList<>();
	private String mName;
	private String mContentType;
	private EditState mEditState;
	private Attachment mAttachment;

	private final CorePopupAttachment mCorePopupAttachment;
	private final LoadableHelper mLoadableInner;
    private String mFilePath;	
    /**
     * Shared by all instances so that an attachment which already fetched its data reuses the
     * first temporary file; it is keyed by Attachment identity or equality and is never cleared.
     */
    private static final Map<Attachment, String> sFilepaths = new HashMap<>();

	private PopupAttachment() {
		mCorePopupAttachment = new CorePopupAttachment();
		mLoadableInner = new LoadableHelper(this, mCorePopupAttachment,
				new RequestRequiredListener() {
					@Override
					public void requestRequired(CoreRequest coreRequest) {

						// Every core load request starts a fetch on the executor, and the
						// RequestTask tracks it in mPendingRequests.
						ListenableFuture<Void> future = fetchLocalFileAsync();
						RequestTask task = new RequestTask(coreRequest, future, mPendingRequests);
						task.start();
					}
				});
	}

	/**
	 * Creates a popupAttachment from an Attachment. The attached file name and content type are
	 * defined by the related Attachment.
	 *
	 * @param attachment a feature table attachment, associated with a GeoElement
	 */
	protected PopupAttachment(Attachment attachment) {
		this();
		mAttachment = attachment;
		mEditState = EditState.ORIGINAL;
	}

	/**
	 * Creates a popupAttachment from a byte array, a file name and a content type. The contents are
	 * written to a temporary file.
	 *
	 * @param contents byte array of the file contents
	 * @param filePath file name of the attachment
	 * @param contentType MIME type of the contents
	 * @throws IOException when file writing fails
	 */
	protected PopupAttachment(byte[] contents, String filePath, String contentType) throws IOException {
		this();
		// A null contents array throws NullPointerException here, before anything is written to
		// disk.
		mSize = contents.length;
		mName = filePath;
		mContentType = contentType;
		mEditState = EditState.ADDED;
		// Only the extension comes from the content type; the name is reduced to its base name
		// without the extension.
		mFilePath = writeTempFile(contents, filePath, RuntimeFiles.extensionForContentType(contentType));
	}

	/** Gets the file name of the attachment including the extension. */
	public String getName() {
	    return mAttachment != null ? mAttachment.getName() : mName;
	}

	/** Gets the MIME type for the content of the file attachment. */
	public String getContentType() {
		return mAttachment != null ? mAttachment.getContentType() : mContentType;
	}

	/** Gets the size of the file attachment in bytes. */
	public long getSize() {
	    return mAttachment != null ? mAttachment.getSize() : mSize;
	}

	/** Gets the attachment. */
	public Attachment getAttachment(){
	    return mAttachment;
	}

	/** A coarse categorization of the kind of data contained in the attachment. */
	public enum Type {
		IMAGE,
		VIDEO,
        DOCUMENT,
		OTHER,
	}

	/** Gets the file type. */
	public Type getType() {

		// This throws NullPointerException when the content type is null; the comparisons ignore
		// case.
		String contentType = getContentType().toLowerCase();
		if (contentType.startsWith("image")) {
			return Type.IMAGE;
		}
		if (contentType.startsWith("video")) {
			return Type.VIDEO;
		}
		if (contentType.equals("application/pdf") ||
				contentType.equals("application/vnd.ms-excel") ||
				contentType.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") ||
				contentType.equals("application/msword") ||
				contentType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document") ||
				contentType.equals("application/vnd.ms-powerpoint") ||
				contentType.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation") ||
				contentType.equals("text/html")){
            return Type.DOCUMENT;
		}
		else{
			return Type.OTHER;
		}
	}
	
	/** Edit state options for the PopupAttachment */
	public enum EditState{
		/** The PopupAttachment has not been modified locally. */
		ORIGINAL,
		/** The PopupAttachment was added in a popup. */
		ADDED,
		/** The PopupAttachment was deleted in a popup. */
		DELETED;
	}

	/** Gets the edit state as defined by the PopupAttachment enum options. */
	public EditState getEditState() {
		return mEditState;
	}

	/** Sets the EditState as defined by the PopupAttachment enum options */
	protected void setEditState(EditState editState) {
	    mEditState = editState;
	}
	
    /** Sets the Attachment */
    protected void setAttachment(Attachment attachment) {
        mAttachment = attachment;
    }

	/**
	 * Returns the path to the local copy of the attachment. This value is only set after the
	 * attachment has been loaded, unless the attachment was created from contents.
	 * 
	 * @return A string containing the path, or null if the attachment was not loaded
	 */
	public String getFilePath() {
		return mFilePath;
	}

	/** True if this attachment can be accessed locally without a network request. */
	public boolean isLocal(){
		// Attachments made from contents have no Attachment, so they always count as local.
		return mAttachment == null || mAttachment.hasFetchedData();
	}

	/**
	 * Asynchronously creates a thumbnail of this attachment and saves it next to the local copy for
	 * later use.
	 *
	 * @param width the thumbnail's width
	 * @param height the thumbnail's height
	 * @return the thumbnail
	 */
	public ListenableFuture<Bitmap> createThumbnailAsync(final int width, final int height) {

		final CallableFuture<Bitmap> future = new CallableFuture<>(
				new Callable<Bitmap>() {
					@Override
					public Bitmap call() throws Exception {
						return createThumbnail();
					}

					public Bitmap createThumbnail() throws Exception {

						Type attachmentType = getType();

						Bitmap bitmap;

						if (mFilePath == null) {
							throw new IllegalStateException("Null path to temporary file");
						}

						// type must be video or image
						if (attachmentType == Type.IMAGE || attachmentType == Type.VIDEO) {

							// cached file is saved next to the local copy and its file name is
							// attachmentName_800x800.ext
							File tempFile = new File(mFilePath);
							File directory = tempFile.getParentFile();
							String fileName = tempFile.getName();
							// This keeps only the text before the first dot; a name with no dot
							// makes indexOf return -1, and substring then throws.
							fileName = fileName.substring(0, fileName.indexOf("."));
							String ext = tempFile.getName();

							ext = ext.substring(ext.indexOf(".") + 1, ext.length());

							// For example, photo.jpg at 200 by 100 is cached as photo_200x100.jpg
							// in the same directory.
							tempFile = new File(directory, String.format("%s_%dx%d.%s", fileName, width, height, ext));
							if (tempFile.exists()) {
								return BitmapFactory.decodeFile(tempFile.getAbsolutePath());
							}

							// is attachment of type image?
							if (getType() == Type.IMAGE) {

								// create thumbnail from attachment
								bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(mFilePath), width,
										height);
							} else {
								int videoSize;

								// The micro kind is used for square sizes or sizes of at most 96
								// by 96; all other sizes use the mini kind, and in both cases the
								// width and height themselves are ignored for video.
								videoSize = (width == height || (width <= 96 && height <= 96))
										? MediaStore.Images.Thumbnails.MICRO_KIND
										: MediaStore.Images.Thumbnails.MINI_KIND;

								bitmap = ThumbnailUtils.createVideoThumbnail(mFilePath, videoSize);
							}

							// if bitmap created then cache the file
							if (bitmap != null && tempFile.createNewFile()) {
								ByteArrayOutputStream os = new ByteArrayOutputStream();

								// quality is ignored for PNG
								bitmap.compress(ext.equalsIgnoreCase("png") ? Bitmap.CompressFormat.PNG
										: Bitmap.CompressFormat.JPEG, 100, os);

								try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
									fileOutputStream.write(os.toByteArray());
								}
							}

							return bitmap;
						} else {
							throw new UnsupportedOperationException(
									"Thumbnail creation can only be done to attachments of type IMAGE or VIDEO");
						}
					}
				});

		TaskExecutor.getInstance().execute(future);
		return future;
	}

	/**
	 * Returns a Bitmap representation of this image file attachment.
	 *
	 * @return a bitmap of the image
	 * @throws IllegalStateException if there is no local copy of the attachment
	 * @throws UnsupportedOperationException if the attachment is not an image
	 */
	public ListenableFuture<Bitmap> createFullImageAsync() {

		// Both checks run on the calling thread and throw right away instead of failing the
		// future.
		if (mFilePath == null) {
			throw new IllegalStateException("Null path to temporary file");
		}

		if (getType() != Type.IMAGE) {
			throw new UnsupportedOperationException("Thumbnail creation can only be done to attachments of type IMAGE");
		}

		final CallableFuture<Bitmap> future = new CallableFuture<>(
				new Callable<Bitmap>() {

					@Override
					public Bitmap call() throws Exception {
						return decodeFullImage();
					}

					public Bitmap decodeFullImage() throws Exception {
						return BitmapFactory.decodeFile(mFilePath);
					}
				});
		TaskExecutor.getInstance().execute(future);
		return future;
	}

	private ListenableFuture<Void> fetchLocalFileAsync() {
		final CallableFuture<Void> future = new CallableFuture<>(
				new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						return fetchData();
					}

					public Void fetchData() throws IOException {
						fetchLocalFile();
						return null;
					}
				}
		);
		future.addDoneListener(
				new Runnable() {
					@Override
					public void run() {
						Throwable throwable = null;
						try {
							// An ExecutionException is unwrapped so that the core load receives
							// the real cause; on success it receives null, which marks the load as
							// completed.
							future.get();
						} catch (Exception e) {
							throwable = e;
							if (throwable instanceof ExecutionException) {
								throwable = e.getCause();
							}
						}
						mCorePopupAttachment.onLoadCompleted(throwable);
					}
				});

		TaskExecutor.getInstance().execute(future);
		return future;
	}

	/**
	 * Fetches a local copy of the attachment. Loadable calls this method.
	 */
	private void fetchLocalFile()
			throws IOException
	{
		// Update local file copy
		if (mAttachment != null)
		{
			// A cached path is reused only when the data was already fetched and a file is on
			// record for this attachment.
			if (mAttachment.hasFetchedData()) {
				mFilePath = sFilepaths.get(mAttachment);
			}
			
			if(!mAttachment.hasFetchedData() || StringUtils2.isNullOrEmpty(mFilePath)){
			    ListenableFuture<InputStream> future = mAttachment.fetchDataAsync();
			    
			    // Write inputStream to temp file
			    try {
			        InputStream iStream = future.get();
			        final byte[] data = RuntimeFiles.readBytes(iStream);
			        mFilePath = writeTempFile(data, getName(), RuntimeFiles.extensionForContentType(getContentType()));
					sFilepaths.put(mAttachment, mFilePath);
			    } catch (Exception e) {
				    // Only the cause is kept, so a failure without a cause turns into an
				    // IOException with a null cause.
				    throw new IOException(e.getCause());
			    }
			}
		}

		// This check runs after the fetch, so a cancelled load still leaves the temporary file on
		// disk.
		CancellationCheck.throwIfCancelled();
	}

	@Override
	public LoadStatus getLoadStatus() {
		return mLoadableInner.getLoadStatus();
	}

	@Override
	public ArcGISRuntimeException getLoadError() {
		return mLoadableInner.getLoadError();
	}

	/** Cancels a pending load request on this Loadable. */
	@Override
	public void cancelLoad() {
		mLoadableInner.cancelLoad();
	}

	/** Asynchronously loads this Loadable. */
	@Override
	public void loadAsync() {
		mLoadableInner.loadAsync();
	}

	/** Asynchronously retries loading this Loadable. */
	@Override
	public void retryLoadAsync() {
		mLoadableInner.retryLoadAsync();
	}
	
	@Override
	public void addDoneLoadingListener(Runnable loadListener) {
		mLoadableInner.addDoneLoadingListener(loadListener);
	}

	@Override
	public boolean removeDoneLoadingListener(Runnable loadListener) {
		return mLoadableInner.removeDoneLoadingListener(loadListener);
	}
	
	@Override
	public void addLoadStatusChangedListener(LoadStatusChangedListener loadListener) {
		mLoadableInner.addLoadStatusChangedListener(loadListener);
	}

	@Override
	public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadListener) {
		return mLoadableInner.removeLoadStatusChangedListener(loadListener);
	}
	
	private String writeTempFile(byte[] data, String fileName, String extension) throws IOException {
		String filePath = null;
		final String ext = extension;
		int tryCounter = 0;
		final int maxTries = 5;
		FileOutputStream outputStream = null;

		try {
			boolean fileNotCreated = true;

			while (fileNotCreated && tryCounter < maxTries) {
				Random random = new Random();
				final String tempDir = RuntimeFiles.getTempDirectory();
				// The time in milliseconds joined with a number from 0 to 999 gives directory
				// names such as 1700000000000 followed by 42; mkdirs fails on a name clash, and up
				// to five names are tried.
				final int randomNum = random.nextInt(1000);   // random number appended to the directory name

				File fileDir = new File(tempDir, Long.toString(System.currentTimeMillis()) + randomNum);
				if (fileDir.mkdirs()) {
					String baseName = new File(fileName).getName();
					String nameWithoutExtension;
					if (baseName.contains("."))
						nameWithoutExtension = baseName.substring(0, baseName.indexOf("."));
					else
						nameWithoutExtension = baseName;
					File file = new File(fileDir, String.format("%s.%s", nameWithoutExtension, ext));
					File parent = file.getCanonicalFile().getParentFile();
					// Rejects names that would resolve outside the new directory once made
					// canonical.
					if (parent == null || !parent.equals(fileDir.getCanonicalFile())) {
						throw new IOException("Invalid attachment file name: " + fileName);
					}
					file.createNewFile();
					filePath = file.getAbsolutePath();
					fileNotCreated = false;
				}
				tryCounter++;
			}
			// If all five tries fail, filePath stays null and the FileOutputStream constructor
			// throws NullPointerException.
			outputStream = new FileOutputStream(filePath);
			outputStream.write(data);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					// ignored, the data has already been written or another exception is propagating
				}
			}
		}
		return filePath;
	}
}
