package com.evlavia.app.ui.movies

import com.evlavia.app.data.model.Category
import com.evlavia.app.data.model.VodStream

/**
 * Category with its movies
 */
data class CategoryRow(
    val category: Category,
    val movies: List<VodStream> = emptyList()
)
