/*
 * Stores and reads screen arguments in an Android Bundle under each Screen.Args key. The put
 * helpers change the receiver and return it, so calls can be chained. Required getters throw,
 * naming args.name, when the bundle is null or the value is missing. Optional getters return null
 * or an empty set instead.
 */
package com.esri.responder.common.util

import android.os.Bundle
import android.os.Parcelable
import com.esri.responder.architecture.coordinator.navigator.Screen
import java.io.Serializable

/**
 * A null bundle gives false; a key stored with a null value still counts as present.
 */
fun Bundle?.containScreenArgs(args: Screen.Args): Boolean =
  this?.containsKey(args.key) ?: false

fun Bundle.putScreenArgs(args: Screen.Args, value: String?): Bundle =
  apply { putString(args.key, value) }

/**
 * The set is copied into an ArrayList because Bundle stores string lists, not sets; the set's
 * iteration order becomes the list order.
 */
fun Bundle.putScreenArgsSet(args: Screen.Args, value: Set<String>): Bundle =
  apply { putStringArrayList(args.key, ArrayList<String>(value)) }

/**
 * A key that exists but holds null also throws, because getString returns null then.
 */
fun Bundle?.getRequiredScreenArgs(args: Screen.Args): String =
  this?.let { getString(args.key) } ?: throw Exception("Required value not found: ${args.name}")

fun Bundle.putScreenArgsSerializable(args: Screen.Args, value: Serializable?): Bundle =
  apply { putSerializable(args.key, value) }

fun Bundle?.getRequiredScreenArgsSerializable(args: Screen.Args): Serializable =
  this?.let { getSerializable(args.key) } ?: throw Exception("Required value not found: ${args.name}")

fun Bundle.putScreenArgsParcelable(args: Screen.Args, value: Parcelable?): Bundle =
  apply { putParcelable(args.key, value) }

fun Bundle?.getRequiredScreenArgsParcelable(args: Screen.Args): Parcelable =
  this?.let { getParcelable<Parcelable>(args.key) } ?: throw Exception("Required value not found: ${args.name}")

fun Bundle.putScreenArgsBundle(args: Screen.Args, value: Bundle?): Bundle =
  apply { putBundle(args.key, value) }

fun Bundle?.getRequiredScreenArgsBundle(args: Screen.Args): Bundle =
  this?.let { getBundle(args.key) } ?: throw Exception("Required value not found: ${args.name}")

fun Bundle?.getOptionalScreenArgs(args: Screen.Args): String? =
  this?.getString(args.key)

/**
 * A null bundle or an absent key gives an empty set, and duplicate entries in the stored list
 * collapse into one.
 */
fun Bundle?.getOptionalScreenArgsSet(args: Screen.Args): Set<String> =
  this?.getStringArrayList(args.key)?.toSet() ?: emptySet()

fun Bundle.removeScreenArgs(args: Screen.Args): Bundle =
  apply { remove(args.key) }

// Plain-call forms of the extensions above, in the shape some callers use.

@JvmName("getRequiredScreenArgsOf")
fun getRequiredScreenArgs(bundle: Bundle?, args: Screen.Args): String = bundle.getRequiredScreenArgs(args)

/**
 * Each plain form needs its own JVM name because the matching extension compiles to a static
 * method with the same parameters.
 */
@JvmName("getOptionalScreenArgsOf")
fun getOptionalScreenArgs(bundle: Bundle?, args: Screen.Args): String? = bundle.getOptionalScreenArgs(args)

@JvmName("getOptionalScreenArgsSetOf")
fun getOptionalScreenArgsSet(bundle: Bundle?, args: Screen.Args): Set<String> = bundle.getOptionalScreenArgsSet(args)

@JvmName("putScreenArgsOf")
fun putScreenArgs(bundle: Bundle, args: Screen.Args, value: String?): Bundle = bundle.putScreenArgs(args, value)
