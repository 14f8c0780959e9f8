// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreTileKey;

public final class TileKey {
  private CoreTileKey mInternal;

  public CoreTileKey getInternal() {
    return mInternal;
  }

  private TileKey(CoreTileKey internal) {
    mInternal = internal;
  }

  public static TileKey createFromInternal(CoreTileKey internal) {
    return internal != null ? new TileKey(internal) : null;
  }

  public int getLevel() {
    return mInternal.getLevel();
  }

  public int getColumn() {
    return mInternal.getColumn();
  }

  public int getRow() {
    return mInternal.getRow();
  }
}
