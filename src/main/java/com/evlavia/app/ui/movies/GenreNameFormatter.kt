/*
 * Gives a genre's display name, or empty text when it is null.
 */
package com.evlavia.app.ui.movies

import com.evlavia.app.data.model.TmdbGenre

internal class GenreNameFormatter : (TmdbGenre) -> CharSequence {
    override fun invoke(genre: TmdbGenre): CharSequence = genre.name ?: ""

}
