package com.esri.responder

import android.os.Bundle
import com.esri.arcgisruntime.ArcGISRuntimeEnvironment
import com.esri.arcgisruntime.LicenseLevel
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.util.putScreenArgs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner

/**
 * The app's own start (ResponderApplication from the manifest): Koin holds the screens' views, models and intents
 * under the screen's name, and the licence the start hands to the engine is refused.
 */
@RunWith(RobolectricTestRunner::class)
class ResponderApplicationTest {

  @After
  fun tearDown() {
    stopKoin()
  }

  @Test
  fun theStartRegistersTheScreensByNameAndStaysUnlicensed() {
    assertEquals(LicenseLevel.DEVELOPER, ArcGISRuntimeEnvironment.getLicense().licenseLevel)
    val args = Bundle().apply { Screen.Args.values().forEach { putScreenArgs(it, "1") } }
    // the views the coordinators look up by name, with the screen's arguments
    listOf(Screen.MISSION_MAP_AREAS, Screen.MISSION_DETAILS).forEach { screen ->
      val view = KoinInjector.koin().get<MviFragment<*, *>>(named(screen.name)) { parametersOf(args) }
      assertEquals(screen.name, args, view.arguments)
    }
  }
}
