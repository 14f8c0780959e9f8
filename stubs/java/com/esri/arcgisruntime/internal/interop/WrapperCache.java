// Stand-in for the engine: another name of the wrapper cache (internal.wrapper.WrapperCache).
package com.esri.arcgisruntime.internal.interop;


public class WrapperCache<C, W> extends com.esri.arcgisruntime.internal.wrapper.WrapperCache<C, W> {

  public interface Callback<C, W> {
    W wrap(C core);
  }

  public WrapperCache(Callback<C, W> callback) {
    super(callback::wrap);
  }
}
