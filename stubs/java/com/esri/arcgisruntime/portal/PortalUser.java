// Stand-in for the engine: a user of a portal: its profile (community/users/NAME or community/self), its content and
// folders, adding items to them.
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.jni.CoreLoadable;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.portal.PortalRest;
import com.esri.arcgisruntime.internal.portal.PortalUtils;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.RuntimeFiles;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A user made from the portal's answer is loaded; one made from a name loads its profile from the portal.
 */
public final class PortalUser implements Loadable {

  private static final Gson GSON = PortalUtils.createGsonBuilder().create();

  private transient Portal mPortal;
  private transient LoadableInner mLoadableInner;
  private String mUsername;
  private String mFullName;
  private String mFirstName;
  private String mLastName;
  private String mEmail;
  private String mDescription;
  private String mRole;
  private String mOrgId;
  private String mThumbnail;
  private long mCreated = Long.MIN_VALUE;
  private long mModified = Long.MIN_VALUE;

  private PortalUser() {
  }

  public PortalUser(Portal portal, String username) {
    Preconditions.checkNotNull(portal, "portal");
    Preconditions.checkNotNull(username, "username");
    mPortal = portal;
    mUsername = username;
  }

  /**
   * A loaded user from the portal's JSON of it.
   */
  public static PortalUser fromJson(String json, Portal portal) {
    PortalUser user = GSON.fromJson(json, PortalUser.class);
    user.mPortal = portal;
    user.loadable().loadAsync();
    return user;
  }

  /**
   * Binds the user to the portal that fetched it and waits until it counts as loaded.
   */
  void a(Portal portal) throws IOException {
    mPortal = portal;
    PortalUtils.verifyLoaded(this);
  }

  private synchronized LoadableInner loadable() {
    if (mLoadableInner == null) {
      final boolean fetched = mFullName != null || mCreated != Long.MIN_VALUE;
      mLoadableInner = new LoadableInner(this, new CoreLoadable() {
        @Override
        protected void onLoad() throws Exception {
          if (!fetched) {
            take(PortalRest.getJson(mPortal, "community/users/" + mUsername, Collections.emptyList()));
          }
        }
      }, null);
    }
    return mLoadableInner;
  }

  private synchronized void take(JsonObject json) {
    PortalUser fetched = GSON.fromJson(json, PortalUser.class);
    mFullName = fetched.mFullName;
    mFirstName = fetched.mFirstName;
    mLastName = fetched.mLastName;
    mEmail = fetched.mEmail;
    mDescription = fetched.mDescription;
    mRole = fetched.mRole;
    mOrgId = fetched.mOrgId;
    mThumbnail = fetched.mThumbnail;
    mCreated = fetched.mCreated;
    mModified = fetched.mModified;
  }

  public Portal getPortal() {
    return mPortal;
  }

  public String getUsername() {
    return mUsername;
  }

  public String getFullName() {
    return mFullName;
  }

  public String getFirstName() {
    return mFirstName;
  }

  public String getLastName() {
    return mLastName;
  }

  public String getEmail() {
    return mEmail;
  }

  public String getUserDescription() {
    return mDescription;
  }

  public String getRole() {
    return mRole;
  }

  public String getOrganizationId() {
    return mOrgId;
  }

  public String getThumbnailFileName() {
    return mThumbnail;
  }

  public Calendar getCreated() {
    return PortalUtils.toCalendar(mCreated);
  }

  public Calendar getModified() {
    return PortalUtils.toCalendar(mModified);
  }

  /**
   * The user's thumbnail image, or null when the user has none.
   */
  public ListenableFuture<byte[]> fetchThumbnailAsync() {
    return run(() -> {
      PortalUtils.verifyLoaded(this);
      return mThumbnail == null ? null
          : PortalRest.get(mPortal, "community/users/" + mUsername + "/info/" + mThumbnail, Collections.emptyList());
    });
  }

  /**
   * The items and folders at the root of the user's content.
   */
  public ListenableFuture<PortalUserContent> fetchContentAsync() {
    return run(() -> {
      JsonObject answer = PortalRest.getJson(mPortal, "content/users/" + mUsername, Collections.emptyList());
      List<PortalItem> items = new ArrayList<>();
      for (JsonElement item : answer.getAsJsonArray("items")) {
        items.add(PortalItem.fromJson(item.toString(), mPortal));
      }
      List<PortalFolder> folders = new ArrayList<>();
      if (answer.has("folders")) {
        for (JsonElement folder : answer.getAsJsonArray("folders")) {
          folders.add(GSON.fromJson(folder, PortalFolder.class));
        }
      }
      return new PortalUserContent(items, folders);
    });
  }

  public ListenableFuture<PortalFolder> createFolderAsync(String title) {
    Preconditions.checkNotNull(title, "title");
    return run(() -> GSON.fromJson(PortalRest.postJson(mPortal, "content/users/" + mUsername + "/createFolder",
        PortalRest.parameters(PortalRest.p("title", title)), null).get("folder"), PortalFolder.class));
  }

  public ListenableFuture<String> addPortalItemAsync(PortalItem item, PortalItemContentParameters content) {
    return addPortalItemAsync(item, content, null);
  }

  /**
   * Adds the new item with its content to the user's folder (the root when null); the future gives the new item's id.
   */
  public ListenableFuture<String> addPortalItemAsync(PortalItem item, PortalItemContentParameters content,
      PortalFolder folder) {
    Preconditions.checkNotNull(item, "item");
    Preconditions.checkNotNull(content, "content");
    return run(() -> {
      JsonObject json = PortalRest.parse(item.toJson().getBytes("UTF-8"));
      List<Map.Entry<String, String>> parameters = new ArrayList<>();
      for (String key : new String[] {"type", "title", "description", "snippet", "accessInformation", "licenseInfo"}) {
        if (json.has(key) && !json.get(key).isJsonNull()) {
          parameters.add(PortalRest.p(key, json.get(key).getAsString()));
        }
      }
      for (String key : new String[] {"tags", "typeKeywords"}) {
        List<String> values = new ArrayList<>();
        if (json.has(key) && json.get(key).isJsonArray()) {
          for (JsonElement value : json.getAsJsonArray(key)) {
            values.add(value.getAsString());
          }
        }
        parameters.add(PortalRest.p(key, String.join(",", values)));
      }
      Map<String, File> files = new LinkedHashMap<>();
      switch (content.getType()) {
        case FILE:
          parameters.add(PortalRest.p("filename", content.getFileName()));
          files.put("file", named(content.getFile(), content.getFileName()));
          break;
        case JSON:
          parameters.add(PortalRest.p("text", content.getJsonText()));
          break;
        default:
          parameters.add(PortalRest.p("url", content.getUrl()));
      }
      if (item.getThumbnailData() != null) {
        files.put("thumbnail", write(item.getThumbnailData(), "thumbnail.png"));
      }
      String path = "content/users/" + mUsername + (folder != null ? "/" + folder.getFolderId() : "") + "/addItem";
      JsonObject answer = PortalRest.postJson(mPortal, path, parameters, files);
      return answer.get("id").getAsString();
    });
  }

  @Override
  public LoadStatus getLoadStatus() {
    return loadable().getLoadStatus();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return loadable().getLoadError();
  }

  @Override
  public void cancelLoad() {
    loadable().cancelLoad();
  }

  @Override
  public void loadAsync() {
    loadable().loadAsync();
  }

  @Override
  public void retryLoadAsync() {
    loadable().retryLoadAsync();
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    loadable().addDoneLoadingListener(listener);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return loadable().removeDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    loadable().addLoadStatusChangedListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return loadable().removeLoadStatusChangedListener(listener);
  }

  /**
   * The file under the name the portal is to keep (a copy in the temporary folder when the name differs).
   */
  private static File named(File file, String name) throws IOException {
    return file.getName().equals(name) ? file : write(RuntimeFiles.readBytes(file), name);
  }

  private static File write(byte[] data, String name) throws IOException {
    File directory = new File(RuntimeFiles.getTempDirectory(), "upload-" + System.nanoTime());
    if (!directory.mkdirs()) {
      throw new IOException("Cannot create " + directory);
    }
    File file = new File(directory, name);
    try (OutputStream output = new FileOutputStream(file)) {
      output.write(data);
    }
    return file;
  }

  private static <T> ListenableFuture<T> run(java.util.concurrent.Callable<T> work) {
    ListenableFutureTask<T> future = new ListenableFutureTask<>(work);
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  // map (engine stand-in, part 5): saving a map as a new item waits for the item to be added

  /**
   * Adds the new item with its content to the user's folder and waits; a failure is the IOException it ended with.
   */
  public String addPortalItem(PortalItem item, PortalItemContentParameters content, PortalFolder folder)
      throws java.io.IOException {
    try {
      return addPortalItemAsync(item, content, folder).get();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new java.io.IOException("Interrupted while adding the item", e);
    } catch (java.util.concurrent.ExecutionException e) {
      throw e.getCause() instanceof java.io.IOException ? (java.io.IOException) e.getCause()
          : new java.io.IOException(e.getCause());
    }
  }
}
