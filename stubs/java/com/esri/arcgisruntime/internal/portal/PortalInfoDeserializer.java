// Stand-in for the engine: builds a PortalInfo from the portal's JSON (portals/self) through its constructor, with
// the keys it does not map as unknown JSON and the JSON itself as its toJson().
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.json.GsonUtils;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.portal.HelperServices;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.esri.arcgisruntime.portal.PortalInfo;
import com.esri.arcgisruntime.portal.SubscriptionInfo;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PortalInfoDeserializer implements JsonDeserializer<PortalInfo> {

  private static final Set<String> MAPPED = new HashSet<>(Arrays.asList("access", "allSSL",
      "basemapGalleryGroupQuery", "bingKey", "canSearchPublic", "canShareBingPublic", "canSharePublic",
      "commentsEnabled", "created", "culture", "customBaseUrl", "defaultBasemap", "defaultExtent", "description",
      "featuredGroups", "featuredItemsGroupQuery", "helperServices", "homePageFeaturedContent",
      "homePageFeaturedContentCount", "id", "ipCntryCode", "isPortal", "isReadOnly", "livingAtlasGroupQuery",
      "modified", "name", "portalMode", "portalName", "portalThumbnail", "readOnlyMessage", "showHomePageDescription",
      "subscriptionInfo", "supportsOAuth", "thumbnail", "urlKey", "defaultVectorBasemap", "useVectorBasemaps",
      "vectorBasemapGalleryGroupQuery"));

  @Override
  public PortalInfo deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
    JsonObject o = element.getAsJsonObject();
    Map<String, Object> unknown = new LinkedHashMap<>();
    for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
      if (!MAPPED.contains(entry.getKey())) {
        unknown.put(entry.getKey(), GsonUtils.toJava(entry.getValue()));
      }
    }
    List<PortalGroup> featuredGroups = has(o, "featuredGroups")
        ? context.deserialize(o.get("featuredGroups"), new TypeToken<List<PortalGroup>>() { }.getType()) : null;
    return new PortalInfo(
        has(o, "access") ? context.deserialize(o.get("access"), PortalInfo.Access.class) : null,
        bool(o, "allSSL", false), string(o, "basemapGalleryGroupQuery"), string(o, "bingKey"),
        bool(o, "canSearchPublic", true), bool(o, "canShareBingPublic", false), bool(o, "canSharePublic", false),
        bool(o, "commentsEnabled", false), number(o, "created"), string(o, "culture"), string(o, "customBaseUrl"),
        has(o, "defaultBasemap") ? Basemap.fromJson(o.get("defaultBasemap").toString()) : null,
        has(o, "defaultExtent") ? Geometry.fromJson(o.get("defaultExtent").toString()) : null,
        string(o, "description"), featuredGroups, string(o, "featuredItemsGroupQuery"),
        has(o, "helperServices") ? context.deserialize(o.get("helperServices"), HelperServices.class) : null,
        string(o, "homePageFeaturedContent"), (int) number(o, "homePageFeaturedContentCount"), string(o, "id"),
        string(o, "ipCntryCode"), bool(o, "isPortal", false), bool(o, "isReadOnly", false),
        string(o, "livingAtlasGroupQuery"), number(o, "modified"), string(o, "name"),
        has(o, "portalMode") ? context.deserialize(o.get("portalMode"), Portal.Mode.class) : null,
        string(o, "portalName"), string(o, "portalThumbnail"), string(o, "readOnlyMessage"),
        bool(o, "showHomePageDescription", false),
        has(o, "subscriptionInfo") ? context.deserialize(o.get("subscriptionInfo"), SubscriptionInfo.class) : null,
        bool(o, "supportsOAuth", false), string(o, "thumbnail"), string(o, "urlKey"),
        has(o, "defaultVectorBasemap") ? Basemap.fromJson(o.get("defaultVectorBasemap").toString()) : null,
        bool(o, "useVectorBasemaps", false), string(o, "vectorBasemapGalleryGroupQuery"),
        new HashMap<String, Object>(), unknown, o.toString());
  }

  private static boolean has(JsonObject o, String key) {
    return o.has(key) && !o.get(key).isJsonNull();
  }

  private static String string(JsonObject o, String key) {
    return has(o, key) ? o.get(key).getAsString() : null;
  }

  private static boolean bool(JsonObject o, String key, boolean otherwise) {
    return has(o, key) ? o.get(key).getAsBoolean() : otherwise;
  }

  private static long number(JsonObject o, String key) {
    return has(o, key) ? o.get(key).getAsLong() : Long.MIN_VALUE;
  }
}
