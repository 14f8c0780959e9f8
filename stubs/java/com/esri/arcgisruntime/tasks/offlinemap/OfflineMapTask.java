// Stand-in for the engine: takes a web map offline from its preplanned map areas (the "Map Area" items related to the
// web map's item by Map2Area).
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.jni.CoreDownloadPreplannedOfflineMapJob;
import com.esri.arcgisruntime.internal.jni.CorePortalItem;
import com.esri.arcgisruntime.internal.jni.CorePreplannedMapArea;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class OfflineMapTask {

  private final PortalItem mPortalItem;

  public OfflineMapTask(PortalItem onlineMap) {
    Preconditions.checkNotNull(onlineMap, "onlineMap");
    mPortalItem = onlineMap;
  }

  public PortalItem getPortalItem() {
    return mPortalItem;
  }

  /**
   * The web map's preplanned map areas, from the portal.
   */
  public ListenableFuture<List<PreplannedMapArea>> getPreplannedMapAreasAsync() {
    ListenableFutureTask<List<PreplannedMapArea>> future = new ListenableFutureTask<>(() -> {
      CorePortalItem mapItem = mPortalItem.getInternal();
      List<PreplannedMapArea> areas = new ArrayList<>();
      for (JsonElement area : CorePreplannedMapArea.relatedItems(mapItem, "Map2Area")) {
        areas.add(new PreplannedMapArea(
            PortalItem.createFromInternal(new CorePortalItem(area.toString(), mapItem.getPortal()))));
      }
      return Collections.unmodifiableList(areas);
    });
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  /**
   * A job that downloads the area's package into the folder, with the credential and settings of the web map's
   * portal; the caller starts it.
   */
  public DownloadPreplannedOfflineMapJob downloadPreplannedOfflineMap(DownloadPreplannedOfflineMapParameters parameters,
      String downloadDirectoryPath) {
    Preconditions.checkNotNull(parameters, "parameters");
    Preconditions.checkNotNull(downloadDirectoryPath, "downloadDirectoryPath");
    // Only the area's portal item is read from the parameters, so their update mode is ignored
    // here, unlike the ArcGIS Runtime, whose download applies it to the offline map.
    DownloadPreplannedOfflineMapJob job = DownloadPreplannedOfflineMapJob.createFromInternal(
        new CoreDownloadPreplannedOfflineMapJob(parameters.getPreplannedMapArea().getPortalItem().getInternal(),
            downloadDirectoryPath));
    job.setCredential(mPortalItem.getPortal().getCredential());
    job.setRequestConfiguration(mPortalItem.getPortal().getRequestConfiguration());
    return job;
  }
}
