/*
 * A singleton Int-to-Int function that returns its argument negated.
 */
package com.evlavia.app.ui.livetv

internal object SidebarExitOffset : (Int) -> Int {
    /**
     * Same mapping as SidebarEnterOffset: -5 becomes 5, 0 stays 0.
     */
    override fun invoke(it: Int): Int = -it
}
