/*
 * Pairs one category with the series listed under it, which is empty by default.
 */
package com.evlavia.app.ui.series

import com.evlavia.app.data.model.Category
import com.evlavia.app.data.model.SeriesItem

data class SeriesCategoryRow(
    val category: Category,
    val items: List<SeriesItem> = emptyList(),
)
