// Stand-in for the engine: declared only (no job of the app reaches it): a tiled layer whose tiles come from a URL
// per tile key; it holds its credential and request configuration and fetches a tile from its URL.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.internal.jni.CoreServiceImageTiledLayer;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

import java.util.Collections;

public abstract class ServiceImageTiledLayer extends ImageTiledLayer implements RemoteResource {
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  protected ServiceImageTiledLayer(CoreServiceImageTiledLayer coreLayer, boolean cache) {
    super(coreLayer, cache);
  }

  protected abstract String getTileUrl(TileKey tileKey);

  @Override
  protected byte[] getTile(TileKey tileKey) {
    try {
      return RequestExecutor.send(getTileUrl(tileKey), Collections.emptyList(), false, this);
    } catch (java.io.IOException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  protected void copyTo(ServiceImageTiledLayer copy) {
    copy.mCredential = mCredential == null ? null : mCredential.copy();
    copy.mRequestConfiguration = mRequestConfiguration == null ? null : mRequestConfiguration.copy();
  }
}
