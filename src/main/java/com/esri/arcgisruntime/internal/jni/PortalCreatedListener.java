/*
 * Declares a callback, portalCreated, that receives a CorePortal and returns nothing.
 */
package com.esri.arcgisruntime.internal.jni;

public interface PortalCreatedListener {
  public abstract void portalCreated(CorePortal arg0);
}
