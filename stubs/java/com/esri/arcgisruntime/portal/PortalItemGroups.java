// Stand-in for the engine: the groups an item is shared with, by the signed-in user's role in them
// (content/items/ID/groups).
package com.esri.arcgisruntime.portal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PortalItemGroups {

  @SerializedName("admin")
  private List<PortalGroup> mAdmins = new ArrayList<>();
  @SerializedName("member")
  private List<PortalGroup> mMembers = new ArrayList<>();
  @SerializedName("other")
  private List<PortalGroup> mOthers = new ArrayList<>();

  private PortalItemGroups() {
  }

  public List<PortalGroup> getAdmins() {
    return Collections.unmodifiableList(mAdmins);
  }

  public List<PortalGroup> getMembers() {
    return Collections.unmodifiableList(mMembers);
  }

  public List<PortalGroup> getOthers() {
    return Collections.unmodifiableList(mOthers);
  }
}
