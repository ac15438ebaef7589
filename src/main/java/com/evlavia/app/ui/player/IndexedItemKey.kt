/*
 * Turns a key function of index and item into one of index alone by looking up items[index].
 */
package com.evlavia.app.ui.player

class IndexedItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
