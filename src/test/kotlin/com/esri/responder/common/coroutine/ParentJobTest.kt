/*
 * Uses one ParentJob through a failing scope, a cancel and a relaunch, with real Default threads
 * under runBlocking.
 */
package com.esri.responder.common.coroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Views and tools cancel their ParentJob on stop and launch under the same instance on restart. */
class ParentJobTest {

  @Test
  fun cancelStopsEveryChildAndTheSameParentJobRunsNewWorkAfterwards() = runBlocking {
    val parentJob = ParentJob()
    // awaitCancellation keeps this coroutine running until the parent cancels it.
    val running = parentJob.scope(Dispatchers.Default).launch { awaitCancellation() }
    val child = parentJob.child()
    // The exception fails only this Deferred; runCatching catches it on await so the test goes on.
    val failed = parentJob.scope(Dispatchers.Default).async { throw IllegalStateException("boom") }
    runCatching { failed.await() }
    assertTrue("a failing scope leaves its siblings running", running.isActive && child.isActive)

    parentJob.cancel()
    // join waits until the cancellation has finished, so isCancelled reads the final state.
    running.join()
    assertTrue(running.isCancelled && child.isCancelled)

    // After cancel, the same instance still gives a scope that runs new work to completion.
    val afterCancel = parentJob.scope(Dispatchers.Default).async { 42 }
    assertEquals(42, afterCancel.await())
  }
}
