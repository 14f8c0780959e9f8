// Stand-in for the engine: declared only: an edit handed to an edit callback (je), under its obfuscated name.
package com.esri.arcgisruntime.internal.jni;

public class eo {

}
