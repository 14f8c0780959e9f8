package com.esri.responder.architecture.dependencyInjection

import android.app.Activity
import org.koin.core.Koin
import org.koin.core.KoinApplication

object KoinInjector {

    private lateinit var koinApplication: KoinApplication

    /**
     * Must run before koin() or setKoinActivityContext, since koinApplication is lateinit and
     * reading it earlier throws.
     */
    fun setKoinApplicationContext(koinApplication: KoinApplication) {
        this.koinApplication = koinApplication
    }

    fun setKoinActivityContext(activity: Activity) {
        // Each new activity replaces the one before, so a factory that takes the activity (the
        // OAuth manager) never gets a destroyed one.
        koinApplication = koinApplication.androidActivity(activity)
    }

    fun koin(): Koin = koinApplication.koin

}
