/*
 * Key provider that returns null for every item it receives.
 */
package com.evlavia.app.ui.movies

class NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
