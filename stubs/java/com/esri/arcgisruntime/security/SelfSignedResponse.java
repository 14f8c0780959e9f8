// Stand-in for the engine: the user's answer to a server certificate that no trusted authority signed.
package com.esri.arcgisruntime.security;

public final class SelfSignedResponse {

  private final boolean mTrusted;
  private final boolean mRemember;

  public SelfSignedResponse(boolean trusted, boolean remember) {
    mTrusted = trusted;
    mRemember = remember;
  }

  public boolean isTrusted() {
    return mTrusted;
  }

  public boolean isRemember() {
    return mRemember;
  }
}
