/*
 * Holds favorites split into live, movie and series lists, each empty by default.
 */
package com.evlavia.app.ui.favorites

import com.evlavia.app.data.model.Favorite

data class FavoritesUiState(
    val live: List<Favorite> = emptyList(),
    val movies: List<Favorite> = emptyList(),
    val series: List<Favorite> = emptyList()
)
