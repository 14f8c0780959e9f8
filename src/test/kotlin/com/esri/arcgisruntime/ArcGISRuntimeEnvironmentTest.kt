/*
 * Checks that setting a licence, with or without extensions, is answered INVALID and leaves the
 * environment at the developer licence with no extensions. The single test calls setLicense twice
 * and reads getLicense and getUserAgent in between, so it depends on no state set before it.
 */
package com.esri.arcgisruntime

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app sets its licence at start (ResponderApplication.onCreate); the engine stand-in refuses every licence. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArcGISRuntimeEnvironmentTest {

  @Test
  fun setLicenseIsRefusedAndTheDefaultLicenceStays() {
    val result = ArcGISRuntimeEnvironment.setLicense("runtimestandard,1000,rud0000000000,none,0000000000000000")

    assertEquals(LicenseStatus.INVALID, result.licenseStatus)
    // With no extensions asked for, the extension status map comes back empty rather than holding
    // entries.
    assertTrue(result.extensionsStatus.isEmpty())
    val license = ArcGISRuntimeEnvironment.getLicense()
    assertEquals(LicenseLevel.DEVELOPER, license.licenseLevel)
    assertTrue(license.extensions.isEmpty())
    // The user agent still ends with the devmode marker, which matches the developer level read
    // back above.
    assertTrue(ArcGISRuntimeEnvironment.getUserAgent().endsWith("; devmode)"))

    val withExtensions = ArcGISRuntimeEnvironment.setLicense("runtimeadvanced,1000", listOf("runtimeanalysis"))
    assertEquals(LicenseStatus.INVALID, withExtensions.licenseStatus)
    // Each requested extension becomes a key of extensionsStatus, here the one name mapped to
    // INVALID.
    assertEquals(mapOf("runtimeanalysis" to LicenseStatus.INVALID), withExtensions.extensionsStatus)
  }
}
