/*
 * Wraps a key function taking index and item as an index-only lookup.
 */
package com.evlavia.app.ui.livetv

private class ItemsIndexedKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
