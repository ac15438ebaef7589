package com.evlavia.app.ui.livetv

internal object NegateIndexB : (Int) -> Int {
    /**
     * Same mapping as NegateIndexA: -5 becomes 5, 0 stays 0.
     */
    override fun invoke(it: Int): Int = -it
}
