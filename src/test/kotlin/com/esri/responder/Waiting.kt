/*
 * Polls a condition while advancing the paused main looper 20 ms at a time, and fails with the
 * given message after 30 s of real time. The app-level tests use it between UI steps.
 */
package com.esri.responder

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Waits up to 30 s for [condition], running the main looper meanwhile; the app's clock moves with the time waited,
 * so delayed work on the main thread (a coordinator's pause) comes due.
 */
fun until(what: String, condition: () -> Boolean) {
  val end = System.currentTimeMillis() + 30_000
  while (!condition()) {
    assertTrue(what, System.currentTimeMillis() < end)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    Thread.sleep(20)
  }
}
