/*
 * Declares a callback, onValueChanged, that receives one boolean and returns nothing.
 */
package com.esri.arcgisruntime.internal.jni;

public interface ValueChangedListener {
  public abstract void onValueChanged(boolean arg0);
}
