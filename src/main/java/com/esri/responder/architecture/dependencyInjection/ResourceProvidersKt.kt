/*
 * Resolves the Activity from the global Koin container on every call and returns it, its context
 * or its resource strings, so results follow the activity registered most recently.
 */
@file:JvmName("ResourceProvidersKt")

package com.esri.responder.architecture.dependencyInjection

import android.app.Activity
import android.content.Context
import org.koin.java.KoinJavaComponent.get

fun getString(stringId: Int): String {
    return get(Activity::class.java).resources.getString(stringId)
}

fun getString(stringId: Int, vararg formatArgs: Any): String {
    return get(Activity::class.java).resources.getString(stringId, *formatArgs)
}

fun getContext(): Context {
    return get(Activity::class.java)
}

/**
 * Read afresh on each access, never stored.
 */
val context: Context
    @JvmName("context") get() = getContext()

fun getActivity(): Activity {
    return get(Activity::class.java)
}
