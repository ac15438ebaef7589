/*
 * A singleton Int-to-Int function that returns its argument negated.
 */
package com.evlavia.app.ui.livetv

internal object SidebarEnterOffset : (Int) -> Int {
    /**
     * Sign flip: 3 becomes -3 and 0 stays 0; Int.MIN_VALUE wraps to itself.
     */
    override fun invoke(it: Int): Int = -it
}
