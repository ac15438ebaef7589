/*
 * Orders series newest first by their last-modified value, read as a number.
 */
package com.evlavia.app.ui.home

import com.evlavia.app.data.model.SeriesItem

private class SeriesLastModifiedDescendingComparator : Comparator<SeriesItem> {
    override fun compare(a: SeriesItem, b: SeriesItem): Int {
        // A missing or non-numeric value counts as 0, so it sorts after every positive value.
        val aValue = a.lastModified?.toLongOrNull() ?: 0L
        val bValue = b.lastModified?.toLongOrNull() ?: 0L
        return compareValues(bValue, aValue)
    }
}
