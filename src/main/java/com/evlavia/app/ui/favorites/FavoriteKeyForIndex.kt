/*
 * Turns a per-favourite key function into the index lambda that lazy items(count) expects, looking
 * the favourite up in the captured list.
 */
package com.evlavia.app.ui.favorites

import com.evlavia.app.data.model.Favorite

class FavoriteKeyForIndex(
    private val key: (Favorite) -> Any,
    private val items: List<Favorite>,
) : (Int) -> Any {
    /**
     * Index must lie within items; an out-of-range index throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
