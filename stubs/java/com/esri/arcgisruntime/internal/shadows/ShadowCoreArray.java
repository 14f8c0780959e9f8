// Stand-in for the engine: the native side of the first-commit CoreArray, as a Robolectric shadow (listed in
// src/test/resources/robolectric.properties). Its static initializer is replaced so that no native library is
// loaded; the array's elements are the ArrayState kept under its handle in the HandleTable.
package com.esri.arcgisruntime.internal.shadows;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreArrayBuilder;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.HandleTable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The pattern for every first-commit jni class with native methods: a shadow class here with
 * {@code @Implements(value = X.class, isInAndroidSdk = false)}, an empty {@code __staticInitializer__} where the
 * class has a static block, one {@code @Implementation protected static} method per native method (same name and
 * parameters) working on a plain state object in the HandleTable, and its name added to {@code shadows=} in
 * robolectric.properties.
 */
@Implements(value = CoreArray.class, isInAndroidSdk = false)
public class ShadowCoreArray {

  @Implementation
  protected static void __staticInitializer__() {
    // the class would load the native libraries here (ArcGISRuntimeEnvironment.initialize())
  }

  static ArrayState state(long handle) {
    return HandleTable.get(handle, ArrayState.class);
  }

  @Implementation
  protected static long nativeAt(long instanceHandle, long index) {
    CoreElement element = state(instanceHandle).get(index);
    // an element that its last user disposed gets its handle back while the array holds it
    HandleTable.replace(element.getHandle(), element);
    return element.getHandle();
  }

  @Implementation
  protected static long nativeCreateBuilder(int spec) {
    return new CoreArrayBuilder().getHandle();
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    HandleTable.remove(handle);
  }

  @Implementation
  protected static int nativeGetObjectType(long handle) {
    return state(handle).mType.ordinal();
  }

  @Implementation
  protected static long nativeGetSize(long instanceHandle) {
    return state(instanceHandle).size();
  }

  @Implementation
  protected static boolean nativeIsEmpty(long instanceHandle) {
    return state(instanceHandle).size() == 0;
  }
}
