/*
 * Shows a dialog in Spanish that does not list tracks itself. Instead it offers a button that
 * hands track choice to the caller through onTrackSelectionRequested. Closing the dialog, by the
 * confirm button or by tapping outside or pressing back, calls onDismiss. Pressing the selector
 * button does not dismiss the dialog, so the caller decides whether to hide it.
 */
package com.evlavia.app.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun AudioSubtitleSelector(
    onDismiss: () -> Unit,
    onTrackSelectionRequested: () -> Unit
) {
    // AlertDialog stays visible for as long as it is composed, so the caller must stop composing
    // this function when onDismiss fires.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss, modifier = Modifier.padding(bottom = 4.dp)) {
                Text("Cerrar")
            }
        },
        title = { Text("Audio y subtítulos") },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text("Abre el selector nativo para cambiar audio y subtitulos.")
                // This button only forwards the request and does not call onDismiss.
                Button(
                    onClick = onTrackSelectionRequested,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Abrir selector de pistas")
                }
            }
        }
    )
}
