// Stand-in for the engine: a camera, the 3D point of view of a viewpoint (held, never drawn).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreCamera;

public final class Camera {

  private final CoreCamera mCoreCamera;

  private Camera(CoreCamera coreCamera) {
    mCoreCamera = coreCamera;
  }

  public static Camera createFromInternal(CoreCamera coreCamera) {
    return coreCamera != null ? new Camera(coreCamera) : null;
  }

  public CoreCamera getInternal() {
    return mCoreCamera;
  }
}
