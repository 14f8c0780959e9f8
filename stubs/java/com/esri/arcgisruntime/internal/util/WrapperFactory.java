// Stand-in for the engine: makes the public wrapper of a core object (the same job as EnumConverter's to... methods).
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreItem;
import com.esri.arcgisruntime.mapping.Item;

public final class WrapperFactory {
  private WrapperFactory() {

  }

  public static FeatureTable createFeatureTable(CoreFeatureTable table) {
    return EnumConverter.toFeatureTable(table);
  }

  public static Item createItem(CoreItem item) {
    return EnumConverter.toItem(item);
  }
}
