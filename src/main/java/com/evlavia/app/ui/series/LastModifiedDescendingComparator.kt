/*
 * Orders series newest-first by lastModified, treating a missing value as "0".
 */
package com.evlavia.app.ui.series

import com.evlavia.app.data.model.SeriesItem

class LastModifiedDescendingComparator : Comparator<SeriesItem> {
    override fun compare(a: SeriesItem, b: SeriesItem): Int {
        return compareValues(b.lastModified ?: "0", a.lastModified ?: "0")
    }
}
