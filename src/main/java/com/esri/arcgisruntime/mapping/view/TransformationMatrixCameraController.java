package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.event.runner.ListenerRunner;
import com.esri.arcgisruntime.internal.jni.CoreTransformationMatrixCameraController;
import com.esri.arcgisruntime.internal.jni.OriginCameraListener;
import com.esri.arcgisruntime.internal.jni.TranslationFactorListener;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A camera controller that positions the camera by applying a transformation matrix to an origin camera.
 */
public final class TransformationMatrixCameraController extends CameraController {

  // listeners and events for the OnOriginCameraChanged event
  private final List<ListenerRunner<OriginCameraChangedListener, OriginCameraChangedEvent>> mOriginCameraChangedRunners =
      new CopyOnWriteArrayList<ListenerRunner<OriginCameraChangedListener, OriginCameraChangedEvent>>();
  /**
   * The callback is kept in a final field so the listener object passed to the core stays the same
   * one for the controller's lifetime.
   */
  private final OriginCameraListener mCoreOriginCameraChangedCallbackListener = this::dispatchOriginCameraChanged;

  // listeners and events for the OnTranslationFactorChanged event
  private final List<ListenerRunner<TranslationFactorChangedListener, TranslationFactorChangedEvent>>
      mTranslationFactorChangedRunners =
      new CopyOnWriteArrayList<ListenerRunner<TranslationFactorChangedListener, TranslationFactorChangedEvent>>();
  /**
   * This is held in a field for the same reason as the origin camera callback above.
   */
  private final TranslationFactorListener
      mCoreTranslationFactorChangedCallbackListener = this::dispatchTranslationFactorChanged;

  /**
   * @hide
   */
  private CoreTransformationMatrixCameraController mCoreTransformationMatrixCameraController;

  /**
   * @hide
   */
  private void dispatchOriginCameraChanged() {
    // The emptiness check avoids allocating an event when no listener is registered. The
    // copy-on-write list lets listeners be added or removed during dispatch without a
    // ConcurrentModificationException.
    if (!mOriginCameraChangedRunners.isEmpty()) {
      // One event object is shared by every listener in this dispatch.
      final OriginCameraChangedEvent event = new OriginCameraChangedEvent(this);
      for (ListenerRunner runner : mOriginCameraChangedRunners) {
        runner.dispatch(event);
      }
    }
  }

  /**
   * @hide
   */
  private void dispatchTranslationFactorChanged() {
    // This follows the same pattern as the origin camera dispatch: no event is created without
    // listeners, and iteration works over a snapshot.
    if (!mTranslationFactorChangedRunners.isEmpty()) {
      final TranslationFactorChangedEvent event = new TranslationFactorChangedEvent(this);
      for (ListenerRunner runner : mTranslationFactorChangedRunners) {
        runner.dispatch(event);
      }
    }
  }

  /**
   * @hide
   */
  private TransformationMatrixCameraController(
      CoreTransformationMatrixCameraController coreTransformationMatrixCameraController) {
    // Both the base class and this class keep the same core controller. The callbacks are
    // registered only after that field is set, so dispatch can never see a missing core
    // controller.
    super(coreTransformationMatrixCameraController);
    mCoreTransformationMatrixCameraController = coreTransformationMatrixCameraController;
    // The callbacks are registered at construction, including for wrappers made by
    // createFromInternal. A second wrapper around the same core instance therefore also registers
    // its own callbacks on it.
    mCoreTransformationMatrixCameraController.setOriginCameraChangedCallbackListener(
        mCoreOriginCameraChangedCallbackListener);
    mCoreTransformationMatrixCameraController.setTranslationFactorChangedCallbackListener(
        mCoreTranslationFactorChangedCallbackListener);
  }

  /**
   * Constructs a TransformationMatrixCameraController with a default origin camera.
   */
  public TransformationMatrixCameraController() {
    this(new CoreTransformationMatrixCameraController());
  }

  /**
   * Constructs a TransformationMatrixCameraController with a specific origin camera.
   *
   * @param originCamera the origin camera.
   */
  public TransformationMatrixCameraController(Camera originCamera) {
    // The null check has to run in a static helper, because this(...) must be the first statement
    // of the constructor.
    this(toCoreController(originCamera));
  }

  /**
   * @hide
   */
  private static CoreTransformationMatrixCameraController toCoreController(Camera originCamera) {
    Preconditions.checkNotNull(originCamera, "originCamera");
    return new CoreTransformationMatrixCameraController(originCamera.getInternal());
  }

  /**
   * Gets the origin camera for this controller.
   *
   * @return the camera currently in use by this controller.
   */
  public Camera getOriginCamera() {
    // This converts the core camera back into a Camera on each call, so callers receive a fresh
    // wrapper rather than a stored field.
    return EnumConverter.toCamera(mCoreTransformationMatrixCameraController.getOriginCamera());
  }

  /**
   * Sets the origin camera for this controller.
   *
   * @param originCamera the camera to use for this controller.
   */
  public void setOriginCamera(Camera originCamera) {
    Preconditions.checkNotNull(originCamera, "originCamera");
    mCoreTransformationMatrixCameraController.setOriginCamera(originCamera.getInternal());
  }

  /**
   * Gets the transformation matrix currently used by this controller.
   *
   * @return the current transformation matrix.
   */
  public TransformationMatrix getTransformationMatrix() {
    // This can return null if the core reports no matrix, because createFromInternal maps null to
    // null.
    return TransformationMatrix.createFromInternal(mCoreTransformationMatrixCameraController.getTransformationMatrix());
  }

  /**
   * Sets the transformation matrix for this controller to use.
   *
   * @param transformationMatrix to use with this controller.
   */
  public void setTransformationMatrix(TransformationMatrix transformationMatrix) {
    Preconditions.checkNotNull(transformationMatrix, "transformationMatrix");
    mCoreTransformationMatrixCameraController.setTransformationMatrix(transformationMatrix.getInternal());
  }

  /**
   * Gets the translation factor for this controller.
   *
   * @return the translation factor.
   */
  public double getTranslationFactor() {
    return mCoreTransformationMatrixCameraController.getTranslationFactor();
  }

  /**
   * Sets the translation factor for this controller.
   *
   * @param translationFactor the translation factor.
   */
  public void setTranslationFactor(double translationFactor) {
    // The value is passed to the core without a range check here.
    mCoreTransformationMatrixCameraController.setTranslationFactor(translationFactor);
  }

  /**
   * Gets the clipping distance for this controller.
   *
   * @return the clipping distance.
   */
  public double getClippingDistance() {
    return mCoreTransformationMatrixCameraController.getClippingDistance();
  }

  /**
   * Sets the clipping distance for this controller.
   *
   * @param distance the clipping distance.
   */
  public void setClippingDistance(double distance) {
    // The distance is forwarded unchecked, as with the translation factor.
    mCoreTransformationMatrixCameraController.setClippingDistance(distance);
  }

  /**
   * Adds a listener for the OriginCameraChanged event, which occurs when the origin camera changes.
   *
   * @param listener the listener to add.
   */
  public void addOriginCameraChangedListener(OriginCameraChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    // The same listener can be added more than once; each add creates a separate runner, so that
    // listener is notified once per add.
    mOriginCameraChangedRunners.add(
        new ListenerRunner<OriginCameraChangedListener, OriginCameraChangedEvent>(listener) {
          @Override
          protected void handle(OriginCameraChangedEvent event) {
            listener.originCameraChanged(event);
          }
        });
  }

  /**
   * Removes a listener for the OriginCameraChanged event, which occurs when the origin camera changes.
   *
   * @param listener the listener to remove.
   * @return true if the specified listener was removed, otherwise false.
   */
  public boolean removeOriginCameraChangedListener(OriginCameraChangedListener listener) {
    // Removal goes through ListenerRunner.remove, which matches runners by the listener they wrap.
    // A null listener is not rejected here.
    return ListenerRunner.remove(mOriginCameraChangedRunners, listener);
  }

  /**
   * Adds a listener for the TranslationFactorChanged event which occurs when the translation factor is changed.
   *
   * @param listener The listener to add.
   */
  public void addTranslationFactorChangedListener(TranslationFactorChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    // Duplicates are handled the same way as for origin camera listeners: each add gets its own
    // runner.
    mTranslationFactorChangedRunners.add(
        new ListenerRunner<TranslationFactorChangedListener, TranslationFactorChangedEvent>(listener) {
          @Override
          protected void handle(TranslationFactorChangedEvent event) {
            listener.translationFactorChanged(event);
          }
        });
  }

  /**
   * Removes a listener for the TranslationFactorChanged event which occurs when the translation factor is changed.
   *
   * @param listener The listener to remove.
   * @return true if the specified listener was found and removed, otherwise false.
   */
  public boolean removeTranslationFactorChangedListener(TranslationFactorChangedListener listener) {
    return ListenerRunner.remove(mTranslationFactorChangedRunners, listener);
  }

  /**
   * @hide
   */
  @Override
  public CoreTransformationMatrixCameraController getInternal() {
    return mCoreTransformationMatrixCameraController;
  }

  /**
   * Constructs an instance of {@link TransformationMatrixCameraController}
   * based on a {@link CoreTransformationMatrixCameraController}.
   *
   * @param transformationMatrixCameraController core controller instance to construct from
   * @return transformation matrix controller instance, or null if the given instance is null
   *
   * @hide
   */
  public static TransformationMatrixCameraController
      createFromInternal(CoreTransformationMatrixCameraController transformationMatrixCameraController) {
    // Each call creates a new wrapper, which registers callbacks on the core controller again
    // through the private constructor.
    return (transformationMatrixCameraController != null)
        ? new TransformationMatrixCameraController(transformationMatrixCameraController) : null;
  }
}
