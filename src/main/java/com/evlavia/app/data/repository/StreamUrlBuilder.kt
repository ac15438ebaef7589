/*
 * Builds stream URLs by joining a base URL, with every trailing slash stripped, to a type segment,
 * username, password, id and optional extension.
 */
package com.evlavia.app.data.repository

object StreamUrlBuilder {

    fun liveUrl(baseUrl: String, username: String, password: String, streamId: Int): String =
        "${baseUrl.ensureTrailingSlash().trimEnd('/')}/live/$username/$password/$streamId"

    fun movieUrl(baseUrl: String, username: String, password: String, streamId: Int, extension: String?): String {
        // A null or blank extension adds nothing, while "mkv" becomes ".mkv", so an id of 42 ends
        // in "/42.mkv".
        val ext = extension?.ifBlank { null }?.let { ".$it" } ?: ""
        return "${baseUrl.ensureTrailingSlash().trimEnd('/')}/movie/$username/$password/$streamId$ext"
    }

    fun seriesUrl(baseUrl: String, username: String, password: String, episodeId: String, extension: String?): String {
        val ext = extension?.ifBlank { null }?.let { ".$it" } ?: ""
        return "${baseUrl.ensureTrailingSlash().trimEnd('/')}/series/$username/$password/$episodeId$ext"
    }

    private fun String.ensureTrailingSlash(): String = if (endsWith('/')) this else "$this/"
}
