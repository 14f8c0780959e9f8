// Stand-in for the engine: the peer of a transformation matrix (a rotation quaternion and a translation); declared
// only, no job of the app reaches scenes: holds its values, combining matrices fails as not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreTransformationMatrix extends CoreNativeObject {

  private final double[] mValues;

  private CoreTransformationMatrix(double... values) {
    mValues = values;
  }

  public static CoreTransformationMatrix createIdentityMatrix() {
    return new CoreTransformationMatrix(0, 0, 0, 1, 0, 0, 0);
  }

  public static CoreTransformationMatrix createWithQuaternionAndTranslation(double quaternionX, double quaternionY,
      double quaternionZ, double quaternionW, double translationX, double translationY, double translationZ) {
    return new CoreTransformationMatrix(quaternionX, quaternionY, quaternionZ, quaternionW, translationX,
        translationY, translationZ);
  }

  public double getQuaternionX() {
    return mValues[0];
  }

  public double getQuaternionY() {
    return mValues[1];
  }

  public double getQuaternionZ() {
    return mValues[2];
  }

  public double getQuaternionW() {
    return mValues[3];
  }

  public double getTranslationX() {
    return mValues[4];
  }

  public double getTranslationY() {
    return mValues[5];
  }

  public double getTranslationZ() {
    return mValues[6];
  }

  public CoreTransformationMatrix addTransformation(CoreTransformationMatrix transformation) {
    throw NotProvided.exception("CoreTransformationMatrix.addTransformation");
  }

  public CoreTransformationMatrix subtractTransformation(CoreTransformationMatrix transformation) {
    throw NotProvided.exception("CoreTransformationMatrix.subtractTransformation");
  }
}
