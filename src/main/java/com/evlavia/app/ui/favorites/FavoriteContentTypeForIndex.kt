/*
 * Turns a per-favourite content-type function into the index lambda that lazy items(count)
 * expects, reading the favourite from the captured list.
 */
package com.evlavia.app.ui.favorites

import com.evlavia.app.data.model.Favorite

class FavoriteContentTypeForIndex(
    private val contentType: (Favorite) -> Any?,
    private val items: List<Favorite>,
) : (Int) -> Any? {
    /**
     * Looks up the item by index, which must be in range; the type may be null.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
