// Stand-in for the engine: a change of a sketch editor's selected vertex (null when none is selected any more).
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class SelectedVertexChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  private final transient SketchVertex mSketchVertex;

  SelectedVertexChangedEvent(SketchEditor source, SketchVertex sketchVertex) {
    super(source);
    mSketchVertex = sketchVertex;
  }

  @Override
  public SketchEditor getSource() {
    return (SketchEditor) super.getSource();
  }

  public SketchVertex getSketchVertex() {
    return mSketchVertex;
  }
}
