// Stand-in for the engine: an item that comes from a local file (a mobile map package) rather than a portal.
package com.esri.arcgisruntime.mapping;

public abstract class LocalItem extends Item {
}
