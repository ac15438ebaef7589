/*
 * Opens the system cast settings screen. If that start throws, it tries the display settings
 * screen instead, and then it dismisses.
 */
package com.evlavia.app.ui.player

import android.content.Context
import android.content.Intent
import android.provider.Settings

internal class CastSettingsAction(
    private val context: Context,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        try {
            // NEW_TASK lets this start from a Context that is not an Activity, which would
            // otherwise throw.
            context.startActivity(
                Intent(Settings.ACTION_CAST_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (_: Exception) {
            // Fall back to the display settings screen
            try {
                context.startActivity(
                    Intent(Settings.ACTION_DISPLAY_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (_: Exception) { }
        }
        // Reached whether or not either screen opened, because both failures are swallowed.
        onDismiss()
    }
}
