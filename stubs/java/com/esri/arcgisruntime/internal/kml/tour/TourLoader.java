// Stand-in for the engine: loads a KML tour file; declared only, no job of the app reaches KML (a tour's duration
// stays 0).
package com.esri.arcgisruntime.internal.kml.tour;

import android.content.Context;

public class TourLoader {
  private final Context mContext;
  private final String mPath;

  public TourLoader(Context context, String path) {
    mContext = context;
    mPath = path;
  }

  public double getDuration() {
    return 0;
  }
}
