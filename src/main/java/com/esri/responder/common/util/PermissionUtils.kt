/*
 * Checks and requests fine and coarse location permissions for the activity returned by
 * getActivity(); a request's outcome is reported back with request code 2.
 */
package com.esri.responder.common.util

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.esri.responder.architecture.dependencyInjection.getActivity

internal object PermissionUtils {

  private const val REQUEST_CODE_LOCATION = 2

  /**
   * Returns `true` if application has all listed permissions, `false` otherwise.
   */
  fun checkLocationPermissions(): Boolean {
    val permissions = listOf(
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_COARSE_LOCATION
    )
    // Because && short-circuits, checking stops after the first denied permission; the result is
    // true only if both are granted.
    return permissions.fold(true) { acc, permission ->
      acc && ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED
    }
  }

  /**
   * Request the necessary app permissions considered dangerous.
   */
  fun requestLocationPermissions() {
    // Returns at once; the user's answer arrives later through the activity's permission result
    // callback.
    ActivityCompat.requestPermissions(
      getActivity(),
      arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
      ),
      REQUEST_CODE_LOCATION
    )
  }
}
