// Stand-in for the engine: sends an item's properties (and new text data) to the portal
// (content/users/OWNER/items/ID/update).
package com.esri.arcgisruntime.internal.http.portal.content.item;

import com.esri.arcgisruntime.internal.portal.PortalRest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class UpdateItemRequest {

  public static final class Result {
    private final boolean mSuccess;

    Result(boolean success) {
      mSuccess = success;
    }

    public boolean isSuccess() {
      return mSuccess;
    }
  }

  private final Portal mPortal;
  private final PortalItem mItem;
  private final String mContent;
  private String mThumbnailFileName;

  /**
   * @param content the item's new text data, or null to keep its data
   */
  public UpdateItemRequest(Portal portal, PortalItem item, String content) {
    mPortal = portal;
    mItem = item;
    mContent = content;
  }

  public Result execute() throws IOException {
    JsonObject item = PortalRest.parse(mItem.toJson().getBytes("UTF-8"));
    List<Map.Entry<String, String>> parameters = new ArrayList<>();
    for (String key : new String[] {"title", "description", "snippet", "accessInformation", "licenseInfo"}) {
      if (item.has(key) && !item.get(key).isJsonNull()) {
        parameters.add(PortalRest.p(key, item.get(key).getAsString()));
      }
    }
    if (item.has("tags") && item.get("tags").isJsonArray()) {
      List<String> tags = new ArrayList<>();
      for (JsonElement tag : item.getAsJsonArray("tags")) {
        tags.add(tag.getAsString());
      }
      parameters.add(PortalRest.p("tags", String.join(",", tags)));
    }
    if (mContent != null) {
      parameters.add(PortalRest.p("text", mContent));
    }
    Map<String, File> files = Collections.emptyMap();
    if (mItem.getThumbnailData() != null) {
      File thumbnail = File.createTempFile("thumbnail", ".png");
      try (OutputStream output = new FileOutputStream(thumbnail)) {
        output.write(mItem.getThumbnailData());
      }
      files = Collections.singletonMap("thumbnail", thumbnail);
      mThumbnailFileName = "thumbnail/" + thumbnail.getName();
    }
    JsonObject answer = PortalRest.postJson(mPortal,
        "content/users/" + mItem.getOwner() + "/items/" + mItem.getItemId() + "/update", parameters, files);
    return new Result(answer.has("success") && answer.get("success").getAsBoolean());
  }

  /**
   * The thumbnail's name at the portal after an update that sent one, else null.
   */
  public String getThumbnailFileName() {
    return mThumbnailFileName;
  }
}
