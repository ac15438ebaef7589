/*
 * Selects the given route for live video, ignoring any exception, and then dismisses.
 */
package com.evlavia.app.ui.player

import android.media.MediaRouter

internal class CastRouteSelectAction(
    private val mediaRouter: MediaRouter,
    private val route: MediaRouter.RouteInfo,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        try {
            mediaRouter.selectRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, route)
        } catch (_: Exception) { }
        // Runs even when selection threw, so the dialog always closes.
        onDismiss()
    }
}
