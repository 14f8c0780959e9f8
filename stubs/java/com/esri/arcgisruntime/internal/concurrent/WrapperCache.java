// Stand-in for the engine: another name of the wrapper cache (internal.wrapper.WrapperCache).
package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.internal.jni.CoreObject;

public class WrapperCache<C extends CoreObject, W> extends com.esri.arcgisruntime.internal.wrapper.WrapperCache<C, W> {

  public interface WrapCallback<C extends CoreObject, W> {
    W wrap(C core);
  }

  public WrapperCache(WrapCallback<C, W> callback) {
    super(callback::wrap);
  }

  public void put(W wrapper, C core) {
    add(wrapper, core);
  }
}
