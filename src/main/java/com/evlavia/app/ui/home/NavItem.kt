/*
 * Describes one navigation entry: its title, icon, target route and an optional text brush.
 */
package com.evlavia.app.ui.home

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector

data class NavItem(
    val title: String,
    val icon: ImageVector,
    val route: String,
    val textBrush: Brush? = null
)
