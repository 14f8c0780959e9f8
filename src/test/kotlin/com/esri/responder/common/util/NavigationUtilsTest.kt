/*
 * Checks the Bundle extensions that store screen arguments under Screen.Args keys: values and sets
 * read back as stored, removal is seen by containScreenArgs, and the required getter fails once
 * its key is gone.
 */
package com.esri.responder.common.util

import android.app.Application
import android.os.Bundle
import com.esri.responder.architecture.coordinator.navigator.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Screens hand their arguments on in a Bundle under the Screen.Args keys. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationUtilsTest {

  @Test
  fun screenArgsTravelInABundleAndMissingRequiredOnesFail() {
    // Each put call returns the Bundle, so the arguments chain off a new one.
    val args = Bundle()
      .putScreenArgs(Screen.Args.MISSION_ID, "mission-1")
      .putScreenArgsSet(Screen.Args.TASK_IDS, setOf("t1", "t2"))

    assertEquals("mission-1", args.getRequiredScreenArgs(Screen.Args.MISSION_ID))
    assertEquals(setOf("t1", "t2"), args.getOptionalScreenArgsSet(Screen.Args.TASK_IDS))
    assertTrue(args.containScreenArgs(Screen.Args.TASK_IDS))

    args.removeScreenArgs(Screen.Args.MISSION_ID)
    assertFalse(args.containScreenArgs(Screen.Args.MISSION_ID))
    val error = runCatching { args.getRequiredScreenArgs(Screen.Args.MISSION_ID) }.exceptionOrNull()
    // The error message names the missing key by its constant's name.
    assertEquals("Required value not found: MISSION_ID", error?.message)
    // Called on a null receiver, the optional set getter gives an empty set rather than failing.
    assertEquals(emptySet<String>(), (null as Bundle?).getOptionalScreenArgsSet(Screen.Args.TASK_IDS))
  }
}
