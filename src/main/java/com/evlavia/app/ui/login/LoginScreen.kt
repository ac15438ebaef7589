/*
 * Shows the login form, or only a spinner while a stored session is being checked, and all of it
 * is driven by LoginViewModel's uiState. Each field displays the state's value and sends edits
 * back through the view model's update functions, so typed text appears only after the view model
 * writes it into the state. The button calls login(), and a loading state swaps the button for a
 * spinner. When isLoggedIn turns true, a launched effect calls onLoginSuccess.
 */
package com.evlavia.app.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evlavia.app.ui.components.XuiActionButton
import com.evlavia.app.ui.theme.XuiCyan
import com.evlavia.app.ui.theme.XuiGold
import com.evlavia.app.ui.theme.XuiRed
import com.evlavia.app.ui.theme.XuiTextDim

@Composable
fun LoginScreen(onLoginSuccess: () -> Unit, viewModel: LoginViewModel = hiltViewModel()) {
    // collectAsState turns the StateFlow into Compose state, so every new LoginUiState recomposes
    // the screen.
    val state by viewModel.uiState.collectAsState()

    // Keyed on isLoggedIn, the effect restarts only when that flag changes, so later
    // recompositions with the flag already true do not call onLoginSuccess again.
    LaunchedEffect(state.isLoggedIn) {
        if (state.isLoggedIn) onLoginSuccess()
    }

    Box(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center
    ) {
        // A stored session is checked before the form shows.
        if (state.isCheckingSession && state.isLoading) {
            CircularProgressIndicator(color = XuiCyan)
            // return@Box leaves the Box content early, so the form is not composed during the
            // check; if isCheckingSession is true but isLoading is false, the form shows.
            return@Box
        }
        // The form: maintenance banner, server, user, password, the button and the error.
        Column(
            Modifier
                .width(420.dp)
                .background(Color.White.copy(alpha = 0.05f), RoundedCornerShape(12.dp))
                .padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "EvlaVia",
                style = MaterialTheme.typography.headlineLarge,
                color = XuiCyan,
                fontWeight = FontWeight.Black,
            )
            Text("Inicia sesión", color = XuiTextDim)
            // This is computed outside the banner's if because the error check below compares
            // against the same text; a null message falls back to the default wording.
            val maintenanceText = state.maintenanceMessage ?: "Servidor en mantenimiento"
            if (state.isMaintenance) {
                Text(
                    maintenanceText,
                    color = XuiGold, fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(XuiGold.copy(alpha = 0.12f), RoundedCornerShape(6.dp))
                        .padding(10.dp)
                )
            }
            // The Uri and Text keyboard types only hint the input method and do not validate what
            // is typed.
            LoginField("Servidor", state.serverUrl, viewModel::updateServer, KeyboardType.Uri)
            LoginField("Usuario", state.username, viewModel::updateUsername, KeyboardType.Text)
            // The masking is visual only, so onChange still receives the plain password.
            LoginField("Contraseña", state.password, viewModel::updatePassword, KeyboardType.Password, secret = true)
            // While loading, a spinner replaces the button, so login() cannot be called again from
            // here until isLoading clears.
            if (state.isLoading) {
                CircularProgressIndicator(color = XuiCyan)
            } else {
                XuiActionButton("Ingresar", isPrimary = true) { viewModel.login() }
            }
            // The maintenance text shows once, in its banner; a login attempt's error shows here.
            if (state.error != null && !(state.isMaintenance && state.error == maintenanceText)) {
                // Example: with maintenance on, an error equal to the banner text is hidden, but
                // any other error shows. orEmpty is needed because state is delegated, which
                // blocks a smart cast after the null check.
                Text(state.error.orEmpty(), color = XuiRed)
            }
        }
    }
}

/**
 * A single-line, full-width field whose value belongs to the caller; secret turns on password
 * masking.
 */
@Composable
private fun LoginField(
    label: String,
    value: String,
    onChange: (String) -> Unit,
    type: KeyboardType,
    secret: Boolean = false,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = type),
        visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = XuiCyan, focusedLabelColor = XuiCyan,
            focusedTextColor = Color.White, unfocusedTextColor = Color.White
        ),
        modifier = Modifier.fillMaxWidth()
    )
}
