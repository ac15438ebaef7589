package com.evlavia.app.ui.favorites

/**
 * Ignores its argument and always returns null, whatever the input.
 */
object FavoritesNullLambda : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
