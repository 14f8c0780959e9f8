// Stand-in for the engine: another name of the wrapper cache (internal.wrapper.WrapperCache): a(core) gets or makes
// the wrapper, a(wrapper, core) records one.
package com.esri.arcgisruntime.internal.c;

import com.esri.arcgisruntime.internal.jni.df;

public class j<C extends df, W> extends com.esri.arcgisruntime.internal.wrapper.WrapperCache<C, W> {

  public interface a<C extends df, W> {
    W wrap(C core);
  }

  public j(a<C, W> callback) {
    super(callback::wrap);
  }

  public W a(C core) {
    return getOrCreate(core);
  }

  public void a(W wrapper, C core) {
    add(wrapper, core);
  }
}
