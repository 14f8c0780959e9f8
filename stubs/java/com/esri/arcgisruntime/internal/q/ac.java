// Stand-in for the engine: gives the speech language of the device (for a route tracker's voice guidance) from an
// Android context.
package com.esri.arcgisruntime.internal.q;

import android.content.Context;

public class ac {
  private final Context mContext;

  private ac(Context context) {
    mContext = context;
  }

  public static ac a(Context context) {
    return new ac(context);
  }

  /**
   * The language tag of the context's locale.
   */
  public String a() {
    return mContext.getResources().getConfiguration().locale.toLanguageTag();
  }
}
