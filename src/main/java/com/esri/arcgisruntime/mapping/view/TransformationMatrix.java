package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreTransformationMatrix;
import com.esri.arcgisruntime.internal.util.Preconditions;

/**
 * Defines a transformation as a quaternion rotation together with a translation.
 */
public final class TransformationMatrix {
  /**
   * Every getter and operation delegates to this core object; the wrapper itself holds no other
   * state.
   */
  private final CoreTransformationMatrix mCoreTransformationMatrix;

  /**
   * The constructor is private, so instances come only from the factory methods, the arithmetic
   * methods and createFromInternal.
   */
  private TransformationMatrix(CoreTransformationMatrix coreTransformationMatrix) {
    mCoreTransformationMatrix = coreTransformationMatrix;
  }

  /**
   * Creates and returns an identity transformation matrix.
   *
   * @return an identity transformation matrix.
   */
  public static TransformationMatrix createIdentityMatrix() {
    return wrap(CoreTransformationMatrix.createIdentityMatrix());
  }

  /**
   * Creates and returns a transformation matrix, given valid quaternion values and translational values.
   *
   * @param quaternionX the quaternion X value to use.
   * @param quaternionY the quaternion Y value to use.
   * @param quaternionZ the quaternion Z value to use.
   * @param quaternionW the quaternion W value to use.
   * @param translationX the translation X value to use.
   * @param translationY the translation Y value to use.
   * @param translationZ the translation Z value to use.
   * @return a transformation matrix.
   */
  public static TransformationMatrix createWithQuaternionAndTranslation(double quaternionX, double quaternionY,
      double quaternionZ, double quaternionW, double translationX, double translationY, double translationZ) {
    // The quaternion and translation values are passed to the core unchecked; no normalisation or
    // validation happens on this side.
    return wrap(
        CoreTransformationMatrix.createWithQuaternionAndTranslation(quaternionX, quaternionY, quaternionZ,
            quaternionW, translationX, translationY, translationZ));
  }

  private static TransformationMatrix wrap(CoreTransformationMatrix matrix) {
    return new TransformationMatrix(matrix);
  }

  /**
   * Gets the quaternion X value for this transformation matrix.
   *
   * @return the quaternion X value for this transformation matrix.
   */
  public double getQuaternionX() {
    return mCoreTransformationMatrix.getQuaternionX();
  }

  /**
   * Gets the quaternion Y value for this transformation matrix.
   *
   * @return the quaternion Y value for this transformation matrix.
   */
  public double getQuaternionY() {
    return mCoreTransformationMatrix.getQuaternionY();
  }

  /**
   * Gets the quaternion Z value for this transformation matrix.
   *
   * @return the quaternion Z value for this transformation matrix.
   */
  public double getQuaternionZ() {
    return mCoreTransformationMatrix.getQuaternionZ();
  }

  /**
   * Gets the quaternion W value for this transformation matrix.
   *
   * @return the quaternion W value for this transformation matrix.
   */
  public double getQuaternionW() {
    return mCoreTransformationMatrix.getQuaternionW();
  }

  /**
   * Gets the translation X value for this transformation matrix.
   *
   * @return the translation X value for this transformation matrix.
   */
  public double getTranslationX() {
    return mCoreTransformationMatrix.getTranslationX();
  }

  /**
   * Gets the translation Y value for this transformation matrix.
   *
   * @return the translation Y value for this transformation matrix.
   */
  public double getTranslationY() {
    return mCoreTransformationMatrix.getTranslationY();
  }

  /**
   * Gets the translation Z value for this transformation matrix.
   *
   * @return the translation Z value for this transformation matrix.
   */
  public double getTranslationZ() {
    return mCoreTransformationMatrix.getTranslationZ();
  }

  /**
   * Adds the given transformation with this transformation.
   *
   * @param transformation the transformation to add.
   * @return the resulting transformation matrix.
   */
  public TransformationMatrix addTransformation(TransformationMatrix transformation) {
    Preconditions.checkNotNull(transformation, "transformation");
    // This returns a new wrapper around the core result, and neither this matrix nor the argument
    // is modified. A null argument is rejected before any core call.
    return new TransformationMatrix(mCoreTransformationMatrix.addTransformation(transformation.getInternal()));
  }

  /**
   * Subtracts the given transformation from this transformation.
   *
   * @param transformation the transformation to subtract.
   * @return the resulting transformation matrix.
   */
  public TransformationMatrix subtractTransformation(TransformationMatrix transformation) {
    Preconditions.checkNotNull(transformation, "transformation");
    // As with addTransformation, the result is a new instance and both operands are left
    // unchanged.
    return new TransformationMatrix(mCoreTransformationMatrix.subtractTransformation(transformation.getInternal()));
  }

  /**
   * @hide
   */
  public CoreTransformationMatrix getInternal() {
    return mCoreTransformationMatrix;
  }

  /**
   * Constructs an instance of {@link TransformationMatrix} based on a {@link CoreTransformationMatrix}.
   *
   * @param transformationMatrix core transformation matrix instance to construct from
   * @return transformation matrix instance, or null if the given instance is null
   * @hide
   */
  public static TransformationMatrix createFromInternal(CoreTransformationMatrix transformationMatrix) {
    // A null core instance maps to null rather than a wrapper, so getters never run against a null
    // core object.
    return (transformationMatrix != null) ? new TransformationMatrix(transformationMatrix) : null;
  }
}
