// Stand-in for the engine: the comments of an item.
package com.esri.arcgisruntime.internal.http.portal.content.item;

import com.esri.arcgisruntime.portal.PortalItemComment;

import java.util.ArrayList;
import java.util.List;

public final class CommentsResult {

  private List<PortalItemComment> mComments = new ArrayList<>();

  private CommentsResult() {
  }

  public List<PortalItemComment> getComments() {
    return mComments;
  }
}
