/*
 * Reads the server base URL and the TMDB key from JVM system properties on each access, and uses a
 * fixed default for each when its property is unset.
 */
package com.evlavia.app.security

/**
 * Where the app's server settings live: the default XUI server and the TMDB key. Each is a system
 * property whose default points at the local stand-in server on this machine.
 */
object AppIntegrityChecker {

    fun getXuiBaseUrl(): String = System.getProperty("evlavia.xui.url") ?: "http://127.0.0.1:8080/"

    val tmdbApiKey: String get() = System.getProperty("evlavia.tmdb.key") ?: "evlavia-local"
}
