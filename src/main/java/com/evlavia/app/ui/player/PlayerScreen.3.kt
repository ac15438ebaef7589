package com.evlavia.app.ui.player

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Shared by the section label, the route button borders at 60% alpha, and the dialog title.
 */
private val CyanAccent = Color(0xFF00E5FF)

// ---------------------------------------------------------------------------
// Dialog de Cast — lista rutas de pantalla en la red.
// ---------------------------------------------------------------------------
@Composable
private fun CastDeviceDialog(
    contentTitle: String,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // Remembered so the system service is looked up once, not on every recomposition.
    val mediaRouter = remember {
        context.getSystemService(Context.MEDIA_ROUTER_SERVICE) as android.media.MediaRouter
    }
    // Scans once when the dialog first composes and is not refreshed while it stays open. If the
    // scan throws, the routes found before the failure are kept and the rest are dropped.
    val wifiRoutes = remember {
        val routes = mutableListOf<android.media.MediaRouter.RouteInfo>()
        try {
            val defaultRoute = mediaRouter.defaultRoute
            for (i in 0 until mediaRouter.routeCount) {
                val route = mediaRouter.getRouteAt(i)
                // Skips the default route (the device's own output), disabled routes, and any
                // route whose type bits lack live video.
                if (route != defaultRoute && route.isEnabled &&
                    (route.supportedTypes and android.media.MediaRouter.ROUTE_TYPE_LIVE_VIDEO) != 0) {
                    routes.add(route)
                }
            }
        } catch (e: Exception) { }
        // Hands out a read-only copy, so the mutable builder list never reaches composition.
        routes.toList()
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
            }
        },
        title = {
        },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = contentTitle,
                    color = Color.White.copy(alpha = 0.75f),
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 2
                )

                HorizontalDivider(
                    color = Color.White.copy(alpha = 0.12f)
                )

                // An empty scan shows a same-network hint instead of a device list.
                if (wifiRoutes.isNotEmpty()) {
                    Text(
                        text = "Dispositivos encontrados:",
                        color = CyanAccent,
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.Bold
                    )
                    // Selecting a route uses the same live-video type it was filtered on, then
                    // closes the dialog.
                    wifiRoutes.forEach { route ->
                        OutlinedButton(
                            onClick = {
                                mediaRouter.selectRoute(
                                    android.media.MediaRouter.ROUTE_TYPE_LIVE_VIDEO,
                                    route
                                )
                                onDismiss()
                            },
                            modifier = Modifier.fillMaxWidth(),
                            border = BorderStroke(1.dp, CyanAccent.copy(alpha = 0.6f)),
                            colors = ButtonDefaults.outlinedButtonColors(
                                contentColor = Color.White
                            )
                        ) {
                            // The route name is a CharSequence, so it is converted for Text.
                            Text(text = route.name.toString())
                        }
                    }
                    HorizontalDivider(color = Color.White.copy(alpha = 0.12f))
                } else {
                    Text(
                        text = "No se detectaron pantallas en la red. " +
                               "Asegúrate de que tu TV y el dispositivo estén " +
                               "en la misma red Wi-Fi.",
                        color = Color.White.copy(alpha = 0.65f),
                        style = MaterialTheme.typography.bodySmall
                    )
                }

                // Abre los ajustes de transmisión del sistema
                Button(
                    onClick = {
                        val intent = Intent(Settings.ACTION_CAST_SETTINGS)
                        context.startActivity(intent)
                        onDismiss()
                    },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF1A237E)
                    )
                ) {
                }

                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = androidx.compose.foundation.shape.RoundedCornerShape(8.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = Color(0xFF252525)
                    )
                ) {
                }
            }
        },
        containerColor = Color(0xFF181818),
        titleContentColor = CyanAccent,
        textContentColor = Color.White
    )
}
