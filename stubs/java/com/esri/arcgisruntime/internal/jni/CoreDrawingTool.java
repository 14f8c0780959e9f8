// Stand-in for the engine: a core enum (the drawing tool of a feature template).
package com.esri.arcgisruntime.internal.jni;

public enum CoreDrawingTool {
  AUTOCOMPLETEPOLYGON, CIRCLE, DOWNARROW, ELLIPSE, FREEHAND, LEFTARROW, LINE, NONE, POINT, POLYGON, RECTANGLE,
  RIGHTARROW, TEXT, TRIANGLE, UPARROW, UNKNOWN
}
