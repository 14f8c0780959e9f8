// Stand-in for the engine: one page of a group search: a() the total, b() the next start (-1 at the end), c() the groups.
package com.esri.arcgisruntime.internal.f.a.a.a;

import com.esri.arcgisruntime.portal.PortalGroup;

import java.util.List;

public final class l {

  private final int mTotal;
  private final int mNextStart;
  private final List<PortalGroup> mResults;

  public l(int total, int nextStart, List<PortalGroup> results) {
    mTotal = total;
    mNextStart = nextStart;
    mResults = results;
  }

  public int a() {
    return mTotal;
  }

  public int b() {
    return mNextStart;
  }

  public List<PortalGroup> c() {
    return mResults;
  }
}
