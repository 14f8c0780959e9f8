// Stand-in for the engine: the core side of a preplanned map area: a portal item of type "Map Area", whose package
// item (related by an Area2Package relationship) holds the area's mobile map package.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.internal.portal.PortalRest;
import com.esri.arcgisruntime.portal.Portal;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Loading loads the area's portal item (through the item's own requests). Its cached content items stay an empty
 * array: the stand-in keeps no cache.
 */
public class CorePreplannedMapArea extends CoreLoadable {

  private final CorePortalItem mPortalItem;

  public CorePreplannedMapArea(CorePortalItem portalItem) {
    mPortalItem = portalItem;
  }

  public static CorePreplannedMapArea fromHandle(long handle) {
    return fromHandle(handle, CorePreplannedMapArea.class);
  }

  public CorePortalItem getPortalItem() {
    return mPortalItem;
  }

  public CoreArrayObservable getCachedContentItems() {
    return new CoreArrayBuilder().moveToObservableArray();
  }

  @Override
  protected void onLoad() throws Exception {
    CountDownLatch loaded = new CountDownLatch(1);
    mPortalItem.addLoadStatusChangedCallback(() -> {
      CoreLoadStatus status = mPortalItem.getLoadStatus();
      if (status == CoreLoadStatus.LOADED || status == CoreLoadStatus.FAILEDTOLOAD) {
        loaded.countDown();
      }
    });
    mPortalItem.load();
    if (mPortalItem.getLoadStatus() != CoreLoadStatus.LOADED) {
      loaded.await();
    }
    if (mPortalItem.getLoadStatus() == CoreLoadStatus.FAILEDTOLOAD) {
      Object cause = mPortalItem.getLoadError() != null ? mPortalItem.getLoadError().f() : null;
      throw cause instanceof Exception ? (Exception) cause
          : new IllegalStateException("The map area's portal item failed to load");
    }
  }

  /**
   * The item's extent ([[xmin, ymin], [xmax, ymax]] in WGS 84), or null when it has none.
   */
  public CoreGeometry getAreaOfInterest() {
    JsonElement extent = JsonParser.parseString(mPortalItem.toJson()).getAsJsonObject().get("extent");
    if (extent == null || !extent.isJsonArray() || extent.getAsJsonArray().size() != 2) {
      return null;
    }
    JsonArray min = extent.getAsJsonArray().get(0).getAsJsonArray();
    JsonArray max = extent.getAsJsonArray().get(1).getAsJsonArray();
    return new CoreEnvelope(min.get(0).getAsDouble(), min.get(1).getAsDouble(), max.get(0).getAsDouble(),
        max.get(1).getAsDouble(), CoreSpatialReference.create(4326));
  }

  public CoreOfflineMapUpdateCapabilities getUpdateCapabilities() {
    return new CoreOfflineMapUpdateCapabilities();
  }

  /**
   * An area on the portal is packaged when it has a package item.
   */
  public CorePreplannedPackagingStatus getPackagingStatus() {
    return CorePreplannedPackagingStatus.COMPLETE;
  }

  /**
   * The area's package items (related to it by Area2Package), as a core array of CorePortalItem.
   */
  public CoreTask fetchContentItemsAsync() {
    return new CoreTask(() -> {
      List<CorePortalItem> items = new ArrayList<>();
      for (JsonElement item : relatedItems(mPortalItem, "Area2Package")) {
        items.add(new CorePortalItem(item.toString(), mPortalItem.getPortal()));
      }
      return CoreArrayBuilder.build(items);
    });
  }

  /**
   * The items related to an item by a relationship type, through the portal's REST API with its credential.
   */
  public static JsonArray relatedItems(CorePortalItem item, String relationshipType) throws java.io.IOException {
    Portal portal = Portal.createFromInternal(item.getPortal());
    JsonObject answer = PortalRest.getJson(portal, "content/items/" + item.getItemId() + "/relatedItems",
        PortalRest.parameters(PortalRest.p("relationshipType", relationshipType), PortalRest.p("direction", "forward")));
    return answer.has("relatedItems") ? answer.getAsJsonArray("relatedItems") : new JsonArray();
  }
}
