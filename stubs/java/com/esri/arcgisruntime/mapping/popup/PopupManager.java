// Stand-in for the engine: what a popup shows, read from the popup itself: its title, the visible fields of its
// definition with their formatted values, and its symbol.
package com.esri.arcgisruntime.mapping.popup;

import android.content.Context;

import com.esri.arcgisruntime.symbology.Symbol;

import java.util.ArrayList;
import java.util.List;

public final class PopupManager {

  private final Popup mPopup;

  public PopupManager(Context context, Popup popup) {
    mPopup = popup;
  }

  public Popup getPopup() {
    return mPopup;
  }

  public String getTitle() {
    return mPopup.getTitle();
  }

  /**
   * The fields of the popup's definition that are visible, in their order.
   */
  public List<PopupField> getDisplayedFields() {
    List<PopupField> fields = new ArrayList<>();
    for (PopupField field : mPopup.getPopupDefinition().getFields()) {
      if (field.isVisible()) {
        fields.add(field);
      }
    }
    return fields;
  }

  public String getFormattedValue(PopupField field) {
    return mPopup.getFormattedValue(field);
  }

  public Symbol getSymbol() {
    return mPopup.getSymbol();
  }
}
