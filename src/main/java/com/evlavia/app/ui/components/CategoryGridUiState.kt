/*
 * Immutable grid state that starts empty, idle and error-free.
 */
package com.evlavia.app.ui.components

data class CategoryGridUiState(
    val items: List<GridItem> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null
)
