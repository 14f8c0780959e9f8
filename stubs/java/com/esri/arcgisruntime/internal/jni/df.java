// Stand-in for the engine: a core object that a public object wraps through the wrapper cache c.j.
package com.esri.arcgisruntime.internal.jni;

public class df extends CoreObject {
}
