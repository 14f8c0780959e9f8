// Stand-in for the engine: fetches a group's properties (community/groups/ID) into the PortalGroup.
package com.esri.arcgisruntime.internal.rest.portal.sharing.groups;

import com.esri.arcgisruntime.internal.json.GsonUtils;
import com.esri.arcgisruntime.internal.portal.PortalRest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GroupPropertiesRequest {

  private static final Set<String> MAPPED = new HashSet<>(Arrays.asList("id", "title", "owner", "description", "phone",
      "snippet", "thumbnail", "sortField", "sortOrder", "tags", "created", "modified", "access", "isInvitationOnly",
      "isViewOnly"));

  private final Portal mPortal;
  private final String mGroupId;
  private final PortalGroup mGroup;

  public GroupPropertiesRequest(Portal portal, String groupId, PortalGroup group) {
    mPortal = portal;
    mGroupId = groupId;
    mGroup = group;
  }

  public void execute() throws IOException {
    JsonObject o = PortalRest.getJson(mPortal, "community/groups/" + mGroupId, Collections.emptyList());
    Gson gson = new Gson();
    List<String> tags = new ArrayList<>();
    if (o.has("tags") && o.get("tags").isJsonArray()) {
      for (JsonElement tag : o.getAsJsonArray("tags")) {
        tags.add(tag.getAsString());
      }
    }
    Map<String, Object> unknown = new LinkedHashMap<>();
    for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
      if (!MAPPED.contains(entry.getKey())) {
        unknown.put(entry.getKey(), GsonUtils.toJava(entry.getValue()));
      }
    }
    mGroup.populateProperties(string(o, "id"), string(o, "title"), string(o, "owner"), string(o, "description"),
        string(o, "phone"), string(o, "snippet"), string(o, "thumbnail"),
        has(o, "sortField") ? gson.fromJson(o.get("sortField"), PortalGroup.SortField.class) : null,
        has(o, "sortOrder") ? gson.fromJson(o.get("sortOrder"), PortalGroup.SortOrder.class) : null,
        tags, has(o, "created") ? o.get("created").getAsLong() : Long.MIN_VALUE,
        has(o, "modified") ? o.get("modified").getAsLong() : Long.MIN_VALUE,
        has(o, "access") ? gson.fromJson(o.get("access"), PortalGroup.Access.class) : null,
        has(o, "isInvitationOnly") && o.get("isInvitationOnly").getAsBoolean(),
        has(o, "isViewOnly") && o.get("isViewOnly").getAsBoolean(), new HashMap<>(), unknown);
  }

  private static boolean has(JsonObject o, String key) {
    return o.has(key) && !o.get(key).isJsonNull();
  }

  private static String string(JsonObject o, String key) {
    return has(o, key) ? o.get(key).getAsString() : null;
  }
}
