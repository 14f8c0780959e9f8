// Stand-in for the engine: the peer of a camera controller moved by transformation matrices; declared only, no job
// of the app reaches scenes: holds its values and tells its listeners when the origin camera or the translation
// factor is set.
package com.esri.arcgisruntime.internal.jni;

public class CoreTransformationMatrixCameraController extends CoreCameraController {

  private CoreCamera mOriginCamera;
  private CoreTransformationMatrix mTransformationMatrix = CoreTransformationMatrix.createIdentityMatrix();
  private double mTranslationFactor = 1;
  private double mClippingDistance;
  private OriginCameraListener mOriginCameraListener;
  private TranslationFactorListener mTranslationFactorListener;

  public CoreTransformationMatrixCameraController() {
  }

  public CoreTransformationMatrixCameraController(CoreCamera originCamera) {
    mOriginCamera = originCamera;
  }

  public void setOriginCameraChangedCallbackListener(OriginCameraListener listener) {
    mOriginCameraListener = listener;
  }

  public void setTranslationFactorChangedCallbackListener(TranslationFactorListener listener) {
    mTranslationFactorListener = listener;
  }

  public CoreCamera getOriginCamera() {
    return mOriginCamera;
  }

  public void setOriginCamera(CoreCamera originCamera) {
    mOriginCamera = originCamera;
    if (mOriginCameraListener != null) {
      mOriginCameraListener.originCameraChanged();
    }
  }

  public CoreTransformationMatrix getTransformationMatrix() {
    return mTransformationMatrix;
  }

  public void setTransformationMatrix(CoreTransformationMatrix transformationMatrix) {
    mTransformationMatrix = transformationMatrix;
  }

  public double getTranslationFactor() {
    return mTranslationFactor;
  }

  public void setTranslationFactor(double translationFactor) {
    mTranslationFactor = translationFactor;
    if (mTranslationFactorListener != null) {
      mTranslationFactorListener.translationFactorChanged();
    }
  }

  public double getClippingDistance() {
    return mClippingDistance;
  }

  public void setClippingDistance(double clippingDistance) {
    mClippingDistance = clippingDistance;
  }
}
