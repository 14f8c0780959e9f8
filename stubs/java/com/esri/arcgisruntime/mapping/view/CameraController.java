// Stand-in for the engine: the base of a scene view's camera controllers; declared only, no job of the app reaches
// scenes.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreCameraController;

public abstract class CameraController {

  private final CoreCameraController mCoreCameraController;

  CameraController(CoreCameraController coreCameraController) {
    mCoreCameraController = coreCameraController;
  }

  public CoreCameraController getInternal() {
    return mCoreCameraController;
  }
}
