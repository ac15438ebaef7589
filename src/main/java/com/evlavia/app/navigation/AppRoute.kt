/*
 * Holds the navigation route patterns, where names in braces are argument placeholders, and
 * builder functions that fill them in. The builders percent-encode free-text segments such as
 * names, so a slash or space cannot split the path. Numeric ids are inserted as they are. Optional
 * values are added as query parameters only when they are present.
 */
package com.evlavia.app.navigation

import android.net.Uri

object AppRoute {
    const val LOGIN = "login"
    const val HOME = "home"
    const val LIVE = "live"
    const val MOVIES = "movies"
    const val SERIES = "series"
    const val MOVIE_DETAIL = "movie_detail/{streamId}"
    const val SERIES_DETAIL = "series_detail/{seriesId}"
    const val PLAYER = "player/{streamId}/{type}"
    const val KIDS = "kids"
    const val ADULT = "adult"
    const val FAVORITES = "favorites"
    const val SEARCH = "search"
    /**
     * categoryGrid fills the categoryName segment with an encoded value, but it inserts categoryId
     * and contentType unencoded.
     */
    const val CATEGORY_GRID = "category_grid/{categoryId}/{categoryName}/{contentType}"
    const val SETTINGS = "settings"
    const val UPDATE = "update"
    /**
     * The profilePath query parameter is optional, and actorFilmography leaves it out entirely
     * when the value is null.
     */
    const val ACTOR_FILMOGRAPHY = "actor_filmography/{actorId}/{actorName}?profilePath={profilePath}"

    fun movieDetail(streamId: Int) = "movie_detail/$streamId"

    fun categoryGrid(categoryId: String, categoryName: String, contentType: String): String {
        // For example, "Acción / Drama" becomes "Acci%C3%B3n%20%2F%20Drama", so the slash does not
        // create an extra path segment.
        val encodedName = Uri.encode(categoryName)
        return "category_grid/$categoryId/$encodedName/$contentType"
    }

    fun seriesDetail(seriesId: Int) = "series_detail/$seriesId"

    fun actorFilmography(actorId: Int, actorName: String, profilePath: String?): String {
        val encodedName = Uri.encode(actorName)
        // Both the name and profilePath are encoded, so a path like "/abc.jpg" is sent as
        // "%2Fabc.jpg".
        return "actor_filmography/$actorId/$encodedName" +
            if (profilePath != null) "?profilePath=${Uri.encode(profilePath)}" else ""
    }

    fun player(streamId: Int, type: String, parentId: Int? = null): String {
        val base = "player/$streamId/$type"
        // For example, player(10, "series", 5) gives "player/10/series?parentId=5", and with no
        // parentId it gives "player/10/series".
        return if (parentId != null) "$base?parentId=$parentId" else base
    }
}
