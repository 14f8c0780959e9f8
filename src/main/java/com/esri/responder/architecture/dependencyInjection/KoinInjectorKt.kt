@file:JvmName("KoinInjectorKt")

package com.esri.responder.architecture.dependencyInjection

import android.app.Activity
import org.koin.android.error.MissingAndroidContextException
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.core.scope.Scope
import org.koin.dsl.module

fun KoinApplication.androidActivity(activity: Activity): KoinApplication {
    // Checks the level first so the message is only logged at INFO or finer.
    if (koin._logger.isAt(Level.INFO)) {
        koin._logger.info("[init] declare Android Activity")
    }
    // Registers the activity as a single in a fresh module, so it resolves as Activity from any
    // scope; it overrides the activity registered before.
    koin.loadModules(listOf(module(override = true) {
        single { activity }
    }))

    return this
}

fun Scope.androidActivity(): Activity {
    return try {
        get<Activity>()
    } catch (e: Exception) {
        throw MissingAndroidContextException("Can't resolve Activity instance. \"Please use KoinApplication.androidActivity(activity: Activity) " +
                "in onCreate() of your Main Activity\"")
    }
}
