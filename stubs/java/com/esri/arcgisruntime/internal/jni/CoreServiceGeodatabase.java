// Stand-in for the engine: the core side of a service geodatabase: a feature service's info and its layers' tables,
// whose local edits it sends or drops together. Branch versions are not part of the stand-in.
package com.esri.arcgisruntime.internal.jni;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CoreServiceGeodatabase extends CoreLoadable {

  private final String mUrl;
  private final String mSessionId;
  private volatile CoreFeatureServiceSessionType mSessionType;
  private volatile CoreArcGISFeatureServiceInfo mServiceInfo;
  private final Map<Long, CoreServiceFeatureTable> mTables = new LinkedHashMap<>();

  public CoreServiceGeodatabase(String url) {
    this(url, null, CoreFeatureServiceSessionType.UNKNOWN);
  }

  public CoreServiceGeodatabase(String url, String sessionId) {
    this(url, sessionId, CoreFeatureServiceSessionType.UNKNOWN);
  }

  public CoreServiceGeodatabase(String url, CoreFeatureServiceSessionType sessionType) {
    this(url, null, sessionType);
  }

  public CoreServiceGeodatabase(String url, String sessionId, CoreFeatureServiceSessionType sessionType) {
    mUrl = url.replaceAll("/+$", "");
    mSessionId = sessionId;
    mSessionType = sessionType;
  }

  @Override
  protected void onLoad() throws Exception {
    Map<String, String> parameters = new LinkedHashMap<>();
    parameters.put("f", "json");
    mServiceInfo = new CoreArcGISFeatureServiceInfo(
        CoreServiceFeatureTable.json(eq.send(this, mUrl, parameters, cx.GET, null)));
  }

  /**
   * The service URL.
   */
  public String c() {
    return mUrl;
  }

  /**
   * The tables made so far.
   */
  public synchronized CoreVector g() {
    return new CoreVector(new ArrayList<>(mTables.values()));
  }

  /**
   * The default version's name (none: the services are not versioned).
   */
  public String h() {
    return null;
  }

  public CoreArcGISFeatureServiceInfo j() {
    return mServiceInfo;
  }

  public CoreFeatureServiceSessionType l() {
    return mSessionType;
  }

  public void a(CoreFeatureServiceSessionType sessionType) {
    mSessionType = sessionType;
  }

  /**
   * Whether the service has branch versions.
   */
  public boolean m() {
    return false;
  }

  /**
   * The current version's name.
   */
  public String n() {
    return null;
  }

  /**
   * The table of a layer, made on first use.
   */
  public synchronized CoreServiceFeatureTable b(long layerId) {
    CoreServiceFeatureTable table = mTables.get(layerId);
    if (table == null) {
      table = new CoreServiceFeatureTable(mUrl + "/" + layerId);
      mTables.put(layerId, table);
    }
    return table;
  }

  public CoreTask a(CoreServiceVersionParameters parameters) {
    return CoreArcGISFeature.notImplemented("Branch versions");
  }

  /**
   * Switches to a version.
   */
  public CoreTask a(String versionName) {
    return CoreArcGISFeature.notImplemented("Branch versions");
  }

  /**
   * The versions: none.
   */
  public CoreTask q() {
    return CoreTask.completed(new CoreElement(CoreArrayBuilder.build(new ArrayList<>())), null);
  }

  /**
   * Sends the local edits of every table; the result is an array of CoreFeatureTableEditResult.
   */
  public CoreTask o() {
    final List<CoreServiceFeatureTable> tables = tables();
    return new CoreTask(() -> {
      List<Object> results = new ArrayList<>();
      for (CoreServiceFeatureTable table : tables) {
        if (table.hasLocalEdits()) {
          CoreTask edits = table.af();
          List<CoreFeatureEditResult> tableResults = new ArrayList<>();
          CoreArray array = wait(edits).getArray();
          for (long i = 0; i < array.getSize(); i++) {
            tableResults.add((CoreFeatureEditResult) array.getElement(i).getValue());
          }
          results.add(new CoreFeatureTableEditResult(table, tableResults));
        }
      }
      return new CoreElement(CoreArrayBuilder.build(results));
    });
  }

  /**
   * Drops every table's local edits.
   */
  public CoreTask s() {
    final List<CoreServiceFeatureTable> tables = tables();
    return new CoreTask(() -> {
      for (CoreServiceFeatureTable table : tables) {
        wait(table.ag());
      }
      return null;
    });
  }

  /**
   * Closes the edit session (nothing to close: the stand-in's edits are sent as they are applied).
   */
  public CoreTask p() {
    return CoreTask.completed(null, null);
  }

  public boolean r() {
    for (CoreServiceFeatureTable table : tables()) {
      if (table.hasLocalEdits()) {
        return true;
      }
    }
    return false;
  }

  private synchronized List<CoreServiceFeatureTable> tables() {
    return new ArrayList<>(mTables.values());
  }

  private static CoreElement wait(CoreTask task) throws Exception {
    java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
    task.addDoneCallback(done::countDown);
    done.await();
    if (task.getError() != null) {
      throw com.esri.arcgisruntime.ArcGISRuntimeException.createFromInternal(task.getError());
    }
    return task.getResult() != null ? task.getResult() : new CoreElement(null);
  }
}
