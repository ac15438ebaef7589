/*
 * Function object turning a genre into its name, or empty text when the name is null.
 */
package com.evlavia.app.ui.series

import com.evlavia.app.data.model.TmdbGenre

internal object GenreNameSelector : (TmdbGenre) -> CharSequence {
    override fun invoke(it: TmdbGenre): CharSequence = it.name.orEmpty()
}
