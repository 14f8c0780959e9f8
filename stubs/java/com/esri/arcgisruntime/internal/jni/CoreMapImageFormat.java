// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public enum CoreMapImageFormat {
  DEFAULT, PNG, PNG8, PNG24, PNG32, JPG, JPGPNG, BMP, GIF, TIFF;
}
