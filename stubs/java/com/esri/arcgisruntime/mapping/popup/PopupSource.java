// Stand-in for the engine: what popups can be made for (a feature layer, a feature table, a sublayer): its popup
// definition and whether its popups are enabled.
package com.esri.arcgisruntime.mapping.popup;

public interface PopupSource {

  PopupDefinition getPopupDefinition();

  void setPopupDefinition(PopupDefinition popupDefinition);

  boolean isPopupEnabled();

  void setPopupEnabled(boolean popupEnabled);
}
