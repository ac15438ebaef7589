package com.evlavia.app.ui.livetv

private class ItemsIndexedContentType(
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Item lookup is kept for its bounds check; every item shares the same content type
        items[index]
        // A null content type puts every row into one shared reuse pool.
        return null
    }
}
