/*
 * Maps a list index to a content type by classifying the item there.
 */
package com.evlavia.app.ui.movies

class ContentTypeForIndex(
        private val contentTypeProvider: (Any?) -> Any?,
        private val data: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside data throws.
        val item = data[index]
        return contentTypeProvider(item)
    }

}
