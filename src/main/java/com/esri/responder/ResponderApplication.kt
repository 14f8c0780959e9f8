/*
 * Starts app-wide services when the process creates its Application. It stores itself for static
 * context lookup, starts Koin with three modules and hands the resulting Koin application to
 * KoinInjector, then sets the ArcGIS Runtime license from a decrypted string resource. getContext
 * works only after onCreate has run.
 */
package com.esri.responder

import android.app.Application
import android.content.Context
import com.esri.arcgisruntime.ArcGISRuntimeEnvironment
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.dependencyInjection.responderAppModule
import com.esri.responder.architecture.dependencyInjection.databaseModule
import com.esri.responder.architecture.dependencyInjection.networkModule
import com.esri.responder.common.util.arcGIS.Cryptographer
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class ResponderApplication : Application() {
    companion object {
        /**
         * Null until onCreate assigns it, so getContext fails before then.
         */
        private var instance: ResponderApplication? = null

        fun getContext(): Context {
            instance?.applicationContext?.let {
                return it
            }
            // Reached when onCreate has not yet run or the application context is null.
            throw Exception("Application Context not available when application not running")
        }
    }

    override fun onCreate() {
        // Assigned before anything else, so getContext already succeeds for code run during the
        // rest of onCreate.
        instance = this
        super.onCreate()
        val koinApplicationContext = startKoin {
            androidLogger()
            androidContext(this@ResponderApplication)
            koin.loadModules(
                listOf(
                    responderAppModule,
                    databaseModule,
                    networkModule
                )
            )
            koin.createRootScope()
        }

        // set the app-wide koin context instance in the koin injector
        // needs to match what was set in startKoin above
        KoinInjector.setKoinApplicationContext(koinApplicationContext)

        // set ArcGIS Runtime License key using the decrypted key value
        ArcGISRuntimeEnvironment.setLicense(
            Cryptographer().decrypt(
                getString(R.string.arcgis_runtime_license_encrypted)
            )
        )
    }
}
