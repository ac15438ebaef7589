/*
 * A shared content-type function that puts every item in one null type.
 */
package com.evlavia.app.ui.favorites

/**
 * Ignores its argument and always returns null, whatever the input.
 */
object FavoriteNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
