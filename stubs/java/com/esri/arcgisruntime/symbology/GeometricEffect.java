// Stand-in for the engine: declared only (no job of the app reaches it): an effect applied to a stroke's geometry.
package com.esri.arcgisruntime.symbology;

public abstract class GeometricEffect {

}
