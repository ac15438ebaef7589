/*
 * Builds the settings screen from the view model's uiState. It shows the stored session's account
 * details and edits the parental PIN, blocked categories, preferred audio and subtitle languages,
 * and the live buffer length. Every control sends its change to the view model, and the screen
 * redraws from the state that comes back. The category list shown depends on selectedType, which
 * the type chips set. Logout runs in a coroutine and navigates away only after the view model's
 * logout has returned.
 */
package com.evlavia.app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evlavia.app.ui.components.XuiActionButton
import com.evlavia.app.ui.components.XuiTrackChip
import com.evlavia.app.ui.theme.XuiCyan
import com.evlavia.app.ui.theme.XuiRed
import com.evlavia.app.ui.theme.XuiTextDim
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

@Composable
fun SettingsScreen(onLogout: () -> Unit, onOpenUpdate: () -> Unit, viewModel: SettingsViewModel = hiltViewModel()) {
    // All controls read this snapshot, so a change shows only once the view model emits it.
    val state by viewModel.uiState.collectAsState()
    // This scope is tied to the composition, so a logout still running is cancelled if the screen
    // leaves.
    val scope = rememberCoroutineScope()

    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState()).padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            "Ajustes",
            style = MaterialTheme.typography.headlineMedium,
            color = Color.White,
            fontWeight = FontWeight.Bold,
        )

        // Account details from the stored session.
        Section("Cuenta")
        // session can be null, and each line below then shows an empty value or "-".
        val session = state.session
        Text("Usuario: ${session?.username.orEmpty()}", color = Color.White)
        Text("Servidor: ${session?.serverUrl.orEmpty()}", color = XuiTextDim)
        Text("Estado: ${session?.accountStatus ?: "-"}", color = XuiTextDim)
        // expDate is in epoch seconds, as HomeViewModel reads it.
        val expiry = session?.expDate?.let { exp ->
            exp.toLongOrNull()?.let {
                // A numeric value becomes milliseconds by multiplying by 1000 and is formatted in
                // the device locale. A non-numeric value is shown as it is.
                SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(it * 1000))
            } ?: exp
        }
        Text("Vence: ${expiry ?: "-"}", color = XuiTextDim)
        // Missing counts show "0" for active connections and "-" for the maximum.
        Text("Conexiones: ${session?.activeConnections ?: "0"} / ${session?.maxConnections ?: "-"}", color = XuiTextDim)

        // Parental PIN and its switch.
        Section("Control parental")
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The PIN is masked, and typing only calls updatePin. Nothing is stored until Guardar
            // PIN is pressed.
            OutlinedTextField(
                value = state.pin,
                onValueChange = viewModel::updatePin,
                label = { Text("PIN") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = XuiCyan,
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                ),
                modifier = Modifier.width(180.dp),
            )
            XuiActionButton("Guardar PIN") { viewModel.savePin() }
            Text("Activado", color = Color.White)
            // The switch sends the new checked value straight to setParentalEnabled. It does not
            // depend on Guardar PIN.
            Switch(
                checked = state.parentalEnabled, onCheckedChange = { viewModel.setParentalEnabled(it) },
                colors = SwitchDefaults.colors(checkedTrackColor = XuiCyan)
            )
        }

        // Blocked categories of the chosen type.
        Section("Categorías bloqueadas")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // These type codes are the values compared with selectedType and with each blocked
            // entry's type.
            listOf("live" to "Canales", "movie" to "Películas", "series" to "Series").forEach { (type, label) ->
                XuiTrackChip(label, state.selectedType == type) { viewModel.changeType(type) }
            }
        }
        // Any type other than "movie" or "series" shows the live categories.
        val categories = when (state.selectedType) {
            "movie" -> state.movieCategories
            "series" -> state.seriesCategories
            else -> state.liveCategories
        }
        categories.forEach { category ->
            val blocked = state.blocked.any { it.categoryId == category.categoryId && it.type == state.selectedType }
            // Pressing a chip asks for the opposite of its current state: a blocked category is
            // unblocked, and an unblocked one is blocked.
            XuiTrackChip(if (blocked) "🔒 ${category.categoryName}" else category.categoryName, blocked) {
                viewModel.toggleBlocked(category, !blocked)
            }
        }

        // Preferred audio and subtitle languages.
        Section("Idioma preferido")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("Audio:", color = XuiTextDim)
            // The empty code stands for Auto, and the chip whose code equals preferredAudio is
            // shown as selected.
            listOf("" to "Auto", "spa" to "Español", "eng" to "Inglés", "lat" to "Latino").forEach { (code, label) ->
                XuiTrackChip(label, state.preferredAudio == code) { viewModel.setPreferredAudio(code) }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("Subtítulos:", color = XuiTextDim)
            // For subtitles the empty code means none, selected when preferredSubtitle is empty.
            listOf("" to "Ninguno", "spa" to "Español", "eng" to "Inglés").forEach { (code, label) ->
                XuiTrackChip(label, state.preferredSubtitle == code) { viewModel.setPreferredSubtitle(code) }
            }
        }

        // Live TV buffer.
        Section("Buffer de TV en vivo")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Values are milliseconds kept as strings, and each label divides by 1000. For
            // example, "12000" shows as "12 s". The selected chip is the one whose string equals
            // liveBufferMs exactly.
            listOf("2000", "5000", "8000", "12000", "15000").forEach { ms ->
                XuiTrackChip("${ms.toInt() / 1000} s", state.liveBufferMs == ms) { viewModel.setLiveBufferMs(ms) }
            }
        }

        state.error?.let { Text(it, color = XuiRed) }

        // Content update and logout.
        Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Opening the update screen is left entirely to the caller's onOpenUpdate.
            XuiActionButton("Actualizar contenido", Icons.Default.Refresh, onClick = onOpenUpdate)
            XuiActionButton("Cerrar sesión", Icons.Default.ExitToApp, isPrimary = true) {
                // onLogout runs only after logout() has returned, so navigation happens after the
                // session work is done.
                scope.launch { viewModel.logout(); onLogout() }
            }
        }
    }
}

/**
 * Heading drawn above each group, with 12 dp of top padding to separate it from the group before.
 */
@Composable
private fun Section(title: String) {
    Text(
        title,
        color = XuiCyan,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(top = 12.dp),
    )
}
