// Stand-in for the engine: the native side of the first-commit CoreAttachment, as a Robolectric shadow (listed in
// src/test/resources/robolectric.properties); no native library is loaded. The attachment is the AttachmentState
// kept under its handle in the HandleTable.
package com.esri.arcgisruntime.internal.shadows;

import com.esri.arcgisruntime.internal.jni.CoreAttachment;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.HandleTable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

@Implements(value = CoreAttachment.class, isInAndroidSdk = false)
public class ShadowCoreAttachment {

  @Implementation
  protected static void __staticInitializer__() {
    // the class would load the native libraries here (ArcGISRuntimeEnvironment.initialize())
  }

  static AttachmentState state(long handle) {
    return HandleTable.get(handle, AttachmentState.class);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    HandleTable.remove(handle);
  }

  @Implementation
  protected static long nativeFetchData(long instanceHandle) {
    AttachmentState state = state(instanceHandle);
    return new CoreTask(() -> new CoreElement(state.fetch())).getHandle();
  }

  @Implementation
  protected static byte[] nativeGetContentType(long instanceHandle) {
    String contentType = state(instanceHandle).getContentType();
    return contentType != null ? contentType.getBytes(StandardCharsets.UTF_8) : null;
  }

  @Implementation
  protected static boolean nativeGetHasFetchedData(long instanceHandle) {
    return state(instanceHandle).hasData();
  }

  @Implementation
  protected static long nativeGetId(long instanceHandle) {
    return state(instanceHandle).getId();
  }

  @Implementation
  protected static byte[] nativeGetName(long instanceHandle) {
    String name = state(instanceHandle).getName();
    return name != null ? name.getBytes(StandardCharsets.UTF_8) : null;
  }

  @Implementation
  protected static long nativeGetSize(long instanceHandle) {
    return state(instanceHandle).getSize();
  }
}
