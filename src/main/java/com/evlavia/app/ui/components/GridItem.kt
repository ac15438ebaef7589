/*
 * Pairs an integer id with a nullable title and image URL.
 */
package com.evlavia.app.ui.components

data class GridItem(
    val id: Int,
    val title: String?,
    val imageUrl: String?
)
