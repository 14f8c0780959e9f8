package com.esri.responder.architecture.dependencyInjection

import android.app.Activity
import org.koin.core.Koin
import org.koin.core.KoinApplication

object KoinInjector {

    private lateinit var koinApplication: KoinApplication
    private var isActivitySet = false

    /**
     * Must run before koin() or setKoinActivityContext, since koinApplication is lateinit and
     * reading it earlier throws.
     */
    fun setKoinApplicationContext(koinApplication: KoinApplication) {
        this.koinApplication = koinApplication
        isActivitySet = false
    }

    fun setKoinActivityContext(activity: Activity) {
        // Only the first activity of each Koin application is registered; later calls, even with a
        // different activity, are ignored.
        if (!isActivitySet) {
            koinApplication = koinApplication.androidActivity(activity)
            isActivitySet = true
        }
    }

    fun koin(): Koin = koinApplication.koin

}
