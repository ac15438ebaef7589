/*
 * Orders seasons by seasonNumber, lowest first.
 */
package com.evlavia.app.ui.series

import com.evlavia.app.data.model.SeasonData

class SeasonNumberComparator : Comparator<SeasonData> {
    override fun compare(a: SeasonData, b: SeasonData): Int {
        return compareValues(a.seasonNumber, b.seasonNumber)
    }
}
