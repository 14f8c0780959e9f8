// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreENCLayer extends CoreLayer {
  private CoreENCCell mCell;

  public CoreENCLayer(CoreENCCell cell) {
    mCell = cell;
  }

  public CoreENCCell getCell() {
    return mCell;
  }

  public void clearSelection() {
  }

  public void selectFeature(CoreENCFeature feature) {
  }
}
