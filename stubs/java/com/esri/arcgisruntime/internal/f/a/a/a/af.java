// Stand-in for the engine: one page of an item search: a() the total, b() the next start (-1 at the end), c() the items.
package com.esri.arcgisruntime.internal.f.a.a.a;

import com.esri.arcgisruntime.portal.PortalItem;

import java.util.List;

public final class af {

  private final int mTotal;
  private final int mNextStart;
  private final List<PortalItem> mResults;

  public af(int total, int nextStart, List<PortalItem> results) {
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

  public List<PortalItem> c() {
    return mResults;
  }
}
