// Stand-in for the engine: fetches a tile of a tiled layer through the one HTTP client, with the layer's credential.
package com.esri.arcgisruntime.internal.io.http.tile;

import com.esri.arcgisruntime.internal.jni.CoreTileRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.io.RemoteResource;
import java.util.List;
import java.util.Map;

public final class TileFetchRequest {
  private final RemoteResource mResource;
  private final String mUrl;
  private final List<Map.Entry<String, String>> mParameters;

  public TileFetchRequest(CoreTileRequest request, RemoteResource resource, String url,
      List<Map.Entry<String, String>> parameters) {
    mResource = resource;
    mUrl = url;
    mParameters = parameters;
  }

  public TileResponse execute() throws Exception {
    return new TileResponse(RequestExecutor.send(mUrl, mParameters, false, mResource), null);
  }
}
