// Stand-in for the engine: declared only (no map the app loads makes one): one subtype of a subtype feature layer.
package com.esri.arcgisruntime.layers;

/**
 * Implements none of LayerContent here, unlike ArcGIS Runtime's concrete SubtypeSublayer.
 */
public abstract class SubtypeSublayer implements LayerContent {
}
