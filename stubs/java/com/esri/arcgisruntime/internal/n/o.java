// Stand-in for the engine: the runner of a credential-changed listener (see n).
package com.esri.arcgisruntime.internal.n;

import com.esri.arcgisruntime.security.CredentialChangedEvent;
import com.esri.arcgisruntime.security.CredentialChangedListener;

public final class o<L extends CredentialChangedListener, E extends CredentialChangedEvent> implements n<E> {

  private final L mListener;

  public o(L listener) {
    mListener = listener;
  }

  @Override
  public void a(E event) {
    mListener.credentialChanged(event);
  }

  @Override
  public L a() {
    return mListener;
  }
}
