// Stand-in for the engine: the owner, administrators and members of a portal group (community/groups/ID/users).
package com.esri.arcgisruntime.portal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PortalGroupUsers {

  private String mOwner;
  private List<String> mAdmins = new ArrayList<>();
  private List<String> mUsers = new ArrayList<>();

  private PortalGroupUsers() {
  }

  public String getOwner() {
    return mOwner;
  }

  public List<String> getAdmins() {
    return Collections.unmodifiableList(mAdmins);
  }

  public List<String> getUsers() {
    return Collections.unmodifiableList(mUsers);
  }
}
