// Stand-in for the engine: the core side of a portal item. Loading asks the Java side (PortalItem's request-required
// listener) for the item's info from the portal with a CorePortalRequest and takes the JSON it answers.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class CorePortalItem extends CoreItem {

  private final CorePortal mPortal;

  public CorePortalItem(CorePortal portal, String itemId) {
    super(new JsonObject());
    mPortal = portal;
    set("id", itemId);
  }

  public CorePortalItem(CorePortal portal, PortalItemType type) {
    super(new JsonObject());
    mPortal = portal;
    PortalItem.Type publicType = EnumConverter.fromCoreType(type);
    set("type", publicType != null ? publicType.toString() : null);
  }

  public CorePortalItem(String json, CorePortal portal) {
    super(parse(json));
    mPortal = portal;
  }

  public static CorePortalItem fromHandle(long handle) {
    return fromHandle(handle, CorePortalItem.class);
  }

  public CorePortal getPortal() {
    return mPortal;
  }

  /**
   * Fetches the item's info through the Java side and takes it; the request's error ends the load.
   */
  @Override
  protected void onLoad() throws Exception {
    if (getItemId() == null) {
      throw new IllegalStateException("PortalItem must have a portal item ID");
    }
    CoreDictionary parameters = new CoreDictionary();
    parameters.asMap().put("f", "json");
    CorePortalRequest request = new CorePortalRequest(mPortal.c() + "/sharing/rest/content/items/" + getItemId(),
        CoreHttpMethod.GET, parameters, null);
    CountDownLatch done = new CountDownLatch(1);
    request.addDoneCallback(done::countDown);
    requestRequired(request);
    done.await();
    if (request.getResponseError() != null) {
      throw request.getResponseError();
    }
    if (request.getResponseData() == null) {
      throw new IOException("The portal gave no info for item " + getItemId());
    }
    update(parse(new String(request.getResponseData(), StandardCharsets.UTF_8)));
  }

  public PortalAccess getAccess() {
    String access = string("access");
    if (access == null) {
      return PortalAccess.UNKNOWN;
    }
    switch (access.toLowerCase(Locale.ROOT)) {
      case "org":
        return PortalAccess.ORGANIZATION;
      case "private":
        return PortalAccess.PRIVATE;
      case "public":
        return PortalAccess.PUBLIC;
      case "shared":
        return PortalAccess.SHARED;
      default:
        return PortalAccess.UNKNOWN;
    }
  }

  public void setAccess(PortalAccess access) {
    set("access", access == PortalAccess.ORGANIZATION ? "org" : access.name().toLowerCase(Locale.ROOT));
  }

  public PortalItemType getType() {
    String typeName = getTypeName();
    for (PortalItem.Type type : PortalItem.Type.values()) {
      if (type.toString().equalsIgnoreCase(typeName)) {
        return EnumConverter.toCoreType(type);
      }
    }
    return PortalItemType.UNKNOWN;
  }

  public String getTypeName() {
    return string("type");
  }

  public String getOwner() {
    return text("owner");
  }

  public String getFolderId() {
    return string("ownerFolder");
  }

  public void setFolderId(String folderId) {
    set("ownerFolder", folderId);
  }

  public String getGuid() {
    return string("guid");
  }

  public String getCulture() {
    return string("culture");
  }

  public String getServiceUrl() {
    return string("url");
  }

  public long getSize() {
    return number("size", 0);
  }

  public int getCommentCount() {
    return (int) number("numComments", 0);
  }

  public int getRatingCount() {
    return (int) number("numRatings", 0);
  }

  public int getViewCount() {
    return (int) number("numViews", 0);
  }

  public float getAverageRating() {
    synchronized (this) {
      return json().has("avgRating") && !json().get("avgRating").isJsonNull() ? json().get("avgRating").getAsFloat() : 0f;
    }
  }

  public boolean isCommentsEnabled() {
    synchronized (this) {
      return !json().has("commentsEnabled") || json().get("commentsEnabled").getAsBoolean();
    }
  }

  public String getAccessAndUseConstraintsHtml() {
    return string("licenseInfo");
  }

  public void setAccessAndUseConstraintsHtml(String html) {
    set("licenseInfo", html);
  }

  public void setLicenseInfo(String licenseInfo) {
    set("licenseInfo", licenseInfo);
  }

  /**
   * The thumbnail at {portal}/sharing/rest/content/items/{id}/info/{thumbnail}, or null when the item has none.
   */
  public CoreLoadableImage getThumbnail() {
    String thumbnail = string("thumbnail");
    return thumbnail == null ? null
        : new CoreLoadableImage(mPortal.c() + "/sharing/rest/content/items/" + getItemId() + "/info/" + thumbnail);
  }
}
