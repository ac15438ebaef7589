/*
 * Bundles a title, vector icon and route, with an optional text Brush defaulting to null.
 */
package com.evlavia.app.ui.components

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector

data class SidebarNavItem(
    val title: String,
    val icon: ImageVector,
    val route: String,
    val textBrush: Brush? = null
)
