/*
 * Renders one cast route's row content: an 18dp TV icon, an 8dp gap, then the route's name.
 */
package com.evlavia.app.ui.player

import android.media.MediaRouter
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class CastRouteRowContent(private val route: MediaRouter.RouteInfo) {
    /**
     * The RowScope is passed in as a parameter rather than as a receiver. The with block puts it
     * back in scope, so the children are laid out in the caller's Row.
     */
    @Composable operator fun invoke(rowScope: RowScope) {
        with(rowScope) {
            Icon(Icons.Default.Tv, null, Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
            // RouteInfo.name is a CharSequence that may be null, and the fallback label is shown
            // in that case.
            Text(route.name?.toString() ?: "Pantalla remota")
        }
    }
}
