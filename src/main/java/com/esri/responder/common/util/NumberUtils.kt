package com.esri.responder.common.util

import org.json.JSONObject
import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * Rounds a double value to the given number of decimal places.
 * @param numberOfDecimalPlaces The number of decimal places to round off to
 */
fun Double.round(numberOfDecimalPlaces: Int): Double {
  // For 2 places the multiplier is 100.0, so 3.14159 becomes 314.159, rounds to 314, and divides
  // back to 3.14.
  val multiplier = 10.0.pow(numberOfDecimalPlaces.toDouble())
  // roundToLong clamps to the Long range, so very large values or many decimal places lose the result;
  // NaN throws.
  return (this * multiplier).roundToLong() / multiplier
}

/**
 * Serializes a `Number` instance with type information into a string.
 */
fun Number.serialize(): String {
  // The value is stored as a string so the JSON layer never widens or reformats it, and the type
  // tag drives the exact parse back.
  val numberJson = JSONObject()
  when (this) {
    is Long -> {
      numberJson.put("type", "Long")
      numberJson.put("value", toLong().toString())
    }
    is Int -> {
      numberJson.put("type", "Int")
      numberJson.put("value", toInt().toString())
    }
    is Short -> {
      numberJson.put("type", "Short")
      numberJson.put("value", toShort().toString())
    }
    is Byte -> {
      numberJson.put("type", "Byte")
      numberJson.put("value", toByte().toString())
    }
    is Double -> {
      numberJson.put("type", "Double")
      numberJson.put("value", toDouble().toString())
    }
    is Float -> {
      numberJson.put("type", "Float")
      numberJson.put("value", toFloat().toString())
    }
    else -> throw RuntimeException("Unknown or unsupported numeric type")
  }
  return numberJson.toString()
}

/**
 * De-serializes a string into a `Number` instance with its correct numeric type at runtime.
 *
 * @see Number.serialize
 */
fun String.deserializeNumber(): Number {
  val numberJson = JSONObject(this)
  // Expects the exact shape written by serialize; a missing key or a non-string value throws.
  return when (numberJson["type"]) {
    "Long" -> (numberJson["value"] as String).toLong()
    "Int" -> (numberJson["value"] as String).toInt()
    "Short" -> (numberJson["value"] as String).toShort()
    "Byte" -> (numberJson["value"] as String).toByte()
    "Double" -> (numberJson["value"] as String).toDouble()
    "Float" -> (numberJson["value"] as String).toFloat()
    else -> throw RuntimeException("Unknown or unsupported numeric type")
  }
}

/**
 * Returns the sum of all values produced by [selector] function applied to each element in the collection.
 */
inline fun <T> Iterable<T>.sumByLong(selector: (T) -> Long): Long {
  // Overflow wraps silently, as Long addition does.
  var sum: Long = 0
  for (element in this) {
    sum += selector(element)
  }
  return sum
}
