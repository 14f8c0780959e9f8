// Stand-in for the engine: the base of the items a map, layer or table comes from (PortalItem, package items): their
// common properties, read from the core item.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreItem;
import com.esri.arcgisruntime.internal.portal.PortalUtils;
import com.esri.arcgisruntime.loadable.Loadable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public abstract class Item implements Loadable {

  private CoreItem mCoreItem;

  protected void setCoreItem(CoreItem coreItem) {
    mCoreItem = coreItem;
  }

  public CoreItem getInternal() {
    return mCoreItem;
  }

  public String getItemId() {
    return mCoreItem.getItemId();
  }

  public String getTitle() {
    return mCoreItem.getTitle();
  }

  public String getName() {
    return mCoreItem.getName();
  }

  public String getDescription() {
    return mCoreItem.getDescription();
  }

  public String getSnippet() {
    return mCoreItem.getSnippet();
  }

  public Calendar getCreated() {
    return PortalUtils.toCalendar(mCoreItem.getCreated());
  }

  public Calendar getModified() {
    return PortalUtils.toCalendar(mCoreItem.getModified());
  }

  public List<String> getTags() {
    return Collections.unmodifiableList(mCoreItem.getTags());
  }

  public List<String> getTypeKeywords() {
    return Collections.unmodifiableList(mCoreItem.getTypeKeywords());
  }

  public abstract byte[] getThumbnailData();

  public abstract void setThumbnailData(byte[] thumbnailData);

  protected abstract InputStream fetchData() throws IOException;

  public abstract ListenableFuture<InputStream> fetchDataAsync();

  public abstract ListenableFuture<byte[]> fetchThumbnailAsync();

  public abstract ListenableFuture<Void> updateItemPropertiesAsync();
}
