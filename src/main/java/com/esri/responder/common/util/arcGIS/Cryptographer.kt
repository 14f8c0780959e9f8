/*
 * Exposes a single decrypt call whose result is always the string it was given, unchanged.
 */
package com.esri.responder.common.util.arcGIS

/**
 * Stand-in for the app's licence string decryption. The licence string stays hidden: nothing here
 * decodes it, and [decrypt] hands it on as it is, which the engine's licence stand-in refuses.
 */
class Cryptographer {
    fun decrypt(encrypted: String): String = encrypted
}
