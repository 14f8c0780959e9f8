/*
 * Feeds maxTimeOrValueTrigger a flow of positions under runTest's virtual clock, so each delay
 * moves currentTime by exactly its amount and the time each value passes can be asserted to the
 * millisecond.
 */
package com.esri.responder.common.coroutine

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** Location reports pass at most once per interval, or at once when the device moved far enough. */
@OptIn(ExperimentalCoroutinesApi::class)
class MaxTimeOrValueTriggerTest {

  @Test
  fun valuesPassOnTriggerOrOncePerIntervalAndTheLatestHeldOneWaitsForTheInterval() = runTest {
    val positions = flow {
      emit(0)               // t=0: the first value passes at once
      delay(100); emit(1)   // moved 1 since 0: held
      delay(100); emit(20)  // moved 20 since 0: passes at once and restarts the interval
      delay(100); emit(21)  // held
      delay(100); emit(22)  // held, replaces 21; passes when the interval ends at t=1200
      delay(2000); emit(23) // t=2400: the interval ended at 2200 with nothing held, so it passes
    }

    // The lambda gets the last value that passed and the new value; a rise of 10 or more counts as
    // having moved far enough.
    val passed = positions
      .maxTimeOrValueTrigger(1000) { last, new -> new - last >= 10 }
      .map { it to currentTime }
      .toList()

    // Pairs of a value and the virtual time it passed: 1 and 21 never pass, and 22 waits from
    // t=400 until the interval that began at 200 ends at 1200.
    assertEquals(listOf(0 to 0L, 20 to 200L, 22 to 1200L, 23 to 2400L), passed)
  }
}
