/*
 * Groups one movie entry's two ids, title, optional image URLs, rating, overview, year and catalog
 * flag.
 */
package com.evlavia.app.ui.home

data class Top10Movie(
    val streamId: Int,
    val tmdbId: Int,
    val title: String,
    val posterUrl: String?,
    val backdropUrl: String?,
    val logoUrl: String?,
    val rating: Double,
    val overview: String?,
    val year: String?,
    val inCatalog: Boolean
)
