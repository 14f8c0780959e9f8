// Stand-in for the engine: another name of CoreKMLTourStatus, used only as a type by jp (nothing makes one);
// declared only.
package com.esri.arcgisruntime.internal.jni;

public class ea {
  private ea() {
  }
}
