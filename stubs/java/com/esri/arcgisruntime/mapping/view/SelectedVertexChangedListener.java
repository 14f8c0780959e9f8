// Stand-in for the engine: told when a sketch editor's selected vertex changes.
package com.esri.arcgisruntime.mapping.view;

public interface SelectedVertexChangedListener {
  void selectedVertexChanged(SelectedVertexChangedEvent event);
}
