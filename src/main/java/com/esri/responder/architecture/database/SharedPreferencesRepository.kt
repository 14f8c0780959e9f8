/*
 * Contract for a key-value store with typed get and set operators, presence checks, removal and
 * string-set access.
 */
package com.esri.responder.architecture.database

interface SharedPreferencesRepository {
    operator fun <T> get(key: String): T?
    operator fun <T> set(key: String, value: T?)
    fun contains(key: String): Boolean
    fun remove(key: String)
    fun getStringSet(key: String): Set<String>?
    fun setStringSet(key: String, value: Set<String>?)
}
