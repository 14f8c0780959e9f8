// Stand-in for the engine: another name of the runnable list (internal.callback.RunnableList).
package com.esri.arcgisruntime.internal.concurrent;

public class RunnableDoneListeners extends com.esri.arcgisruntime.internal.callback.RunnableList {
}
