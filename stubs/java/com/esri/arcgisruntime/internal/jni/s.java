// Stand-in for the engine: the callback a core map runs when its basemap changes (with the old basemap).
package com.esri.arcgisruntime.internal.jni;

public abstract class s {

  public abstract void a(CoreBasemap oldBasemap);
}
