/*
 * Compares instants at whole-second precision and turns the gap between two instants into short
 * readable durations built from string resources. elapsedTimeString rounds the minutes, then
 * carries any overflow into hours and days. The debug variant prints raw parts.
 */
package com.esri.responder.common.util

import com.esri.responder.R
import com.esri.responder.architecture.dependencyInjection.getString
import java.time.Instant
import java.util.Calendar
import kotlin.math.abs

/**
 * Only epochSecond is compared, so fractions are ignored. An instant half a second past an
 * inclusive end still counts as inside.
 */
fun Instant.between(start: Instant, end: Instant, isStartInclusive: Boolean = true, isEndInclusive: Boolean = true) : Boolean {
    val isNowAfterStartInstant: Boolean = if (isStartInclusive) { epochSecond >= start.epochSecond }
                                          else { epochSecond > start.epochSecond }

    val isNowBeforeEndInstant: Boolean = if (isEndInclusive) { this.epochSecond <= end.epochSecond }
                                          else { this.epochSecond < end.epochSecond }

    return isNowAfterStartInstant && isNowBeforeEndInstant
}

fun Instant.isNowOrAfter(other: Instant = Instant.now()) : Boolean {
    return epochSecond >= other.epochSecond
}

fun Instant.isNowOrBefore(other: Instant = Instant.now()) : Boolean {
    return epochSecond <= other.epochSecond
}

/**
 * Minutes wrap at 60 and hours are dropped, so a gap of 1 h 5 min 3 s prints 5 minutes and 3
 * seconds.
 */
fun Instant.elapsedTimeStringDebug(other: Instant = Instant.now()) : String {
    val diff: Long = abs(this.toEpochMilli() - other.toEpochMilli())

    val minutes = (diff / (1000 * 60)) % 60
    val seconds = (diff / 1000) % 60
    val milli = diff % 1000

    return "$minutes min(s) • $seconds sec(s) • $milli ms"
}

fun Instant.elapsedTimeString(other: Instant = Instant.now()) : String {
    val diff: Long = abs(this.toEpochMilli() - other.toEpochMilli())

    var days = diff / (1000*60*60*24)
    var hours = (diff / (1000*60*60)) % 24
    val minutes = (diff / (1000*60)) % 60

    // Under an hour, gaps below 2 minutes become 0, 2 to 9 round to an even minute, and larger
    // ones round to 5. For example, 1 h 58 min rounds up to 60, which becomes 2 hours.
    var newMinutes: Long = when {
        hours > 0L -> minutes.roundMinutesToNearestIncrement(5)
        minutes < 2 -> 0L
        2 <= minutes && 9 >= minutes -> minutes.roundMinutesToNearestIncrement(2)
        else -> minutes.roundMinutesToNearestIncrement(5)
    }

    if (newMinutes == 60L) {
        newMinutes = 0
        hours++
    }

    if (hours == 24L) {
        hours = 0
        days++
    }

    // Once a day is reached, only days are shown.
    if (days > 0L) {
        hours = 0
        newMinutes = 0
    }

    return StringBuilder().apply {
        if (days == 1L) append("${getString(R.string.time_day)} ")
        else if (days > 1L) append("$days ${getString(R.string.time_days)} ")
        if (hours > 0L && days == 0L) append("$hours ${getString(if (hours > 1L) R.string.time_hours else R.string.time_hour)} ")
        if (newMinutes > 0L) append("$newMinutes ${getString(if (newMinutes > 1L) R.string.time_minutes else R.string.time_minute)}")
    }.apply {
        // An empty result means every part is zero.
        if (isEmpty()) append(getString(R.string.time_now))
    }.trim().toString()
}

fun Instant.toCalendar() : Calendar = Calendar.getInstance().apply { timeInMillis = this@toCalendar.toEpochMilli() }

/**
 * Rounds this divided by the increment half up: 7 with increment 2 gives 3.5, then 4, so 8.
 */
private fun Long.roundMinutesToNearestIncrement(minuteIncrement: Int) = Math.round(this/60.0/(minuteIncrement/60.0)) * minuteIncrement

// Plain-call forms of the extensions above, in the shape some callers use.

@JvmName("isNowOrBeforeOther")
fun isNowOrBefore(instant: Instant, other: Instant): Boolean = instant.isNowOrBefore(other)

@JvmName("elapsedTimeStringBetween")
fun elapsedTimeString(instant: Instant, other: Instant): String = instant.elapsedTimeString(other)
