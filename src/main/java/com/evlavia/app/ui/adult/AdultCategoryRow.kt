/*
 * Pairs one category with its live channels and movies; both lists default to empty.
 */
package com.evlavia.app.ui.adult

import com.evlavia.app.data.model.Category
import com.evlavia.app.data.model.LiveStream
import com.evlavia.app.data.model.VodStream

data class AdultCategoryRow(
    val category: Category,
    val channels: List<LiveStream> = emptyList(),
    val movies: List<VodStream> = emptyList()
)
