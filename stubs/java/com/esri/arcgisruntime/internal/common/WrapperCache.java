// Stand-in for the engine: another name of the wrapper cache (internal.wrapper.WrapperCache).
package com.esri.arcgisruntime.internal.common;

import com.esri.arcgisruntime.internal.jni.CoreNativeObject;

public class WrapperCache<C extends CoreNativeObject, W> extends com.esri.arcgisruntime.internal.wrapper.WrapperCache<C, W> {

  public interface Callback<C extends CoreNativeObject, W> {
    W wrap(C core);
  }

  public WrapperCache(Callback<C, W> callback) {
    super(callback::wrap);
  }

  public void put(W wrapper, C core) {
    add(wrapper, core);
  }

  public void register(W wrapper, C core) {
    add(wrapper, core);
  }
}
