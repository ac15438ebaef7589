/*
 * Orders streams newest first by their added value, read as a number.
 */
package com.evlavia.app.ui.home

import com.evlavia.app.data.model.VodStream

private class VodAddedDescendingComparator : Comparator<VodStream> {
    override fun compare(a: VodStream, b: VodStream): Int {
        val aValue = a.added?.toLongOrNull() ?: 0L
        val bValue = b.added?.toLongOrNull() ?: 0L
        // b comes before a, so larger values sort first; an unparseable or missing value counts as
        // 0.
        return compareValues(bValue, aValue)
    }
}
