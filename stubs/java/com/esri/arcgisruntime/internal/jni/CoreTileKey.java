// Stand-in for the engine: the peer of a tile key (level, column, row); declared only, no job of the app reaches
// it.
package com.esri.arcgisruntime.internal.jni;

public class CoreTileKey extends CoreNativeObject {
  private int mColumn;
  private int mLevel;
  private int mRow;

  public int getLevel() {
    return mLevel;
  }

  public int getColumn() {
    return mColumn;
  }

  public int getRow() {
    return mRow;
  }
}
