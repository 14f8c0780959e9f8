// Stand-in for the engine: a KML icon; declared only, no job of the app reaches KML.
package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.internal.jni.CoreKMLIcon;

public class KmlIcon {
  private final CoreKMLIcon mCoreKmlIcon;

  private KmlIcon(CoreKMLIcon coreKmlIcon) {
    mCoreKmlIcon = coreKmlIcon;
  }

  public static KmlIcon createFromInternal(CoreKMLIcon coreKmlIcon) {
    return coreKmlIcon != null ? new KmlIcon(coreKmlIcon) : null;
  }

  public CoreKMLIcon getInternal() {
    return mCoreKmlIcon;
  }
}
