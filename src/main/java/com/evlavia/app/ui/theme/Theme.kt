/*
 * Wraps composable content in MaterialTheme with one dark palette and XuiTypography, so
 * descendants read these colors through MaterialTheme.colorScheme.
 */
package com.evlavia.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Roles not set here, such as onSecondary or error, keep darkColorScheme's defaults.
 */
private val DarkColors = darkColorScheme(
    primary            = XuiRed,
    onPrimary          = XuiText,
    secondary          = XuiGold,
    background         = XuiBlack,
    onBackground       = XuiText,
    surface            = XuiNavy,
    onSurface          = XuiText,
    surfaceVariant     = XuiDeepBlue,
    tertiary           = XuiGreen,
)

@Composable
fun EvlaViaTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = DarkColors,
        typography  = XuiTypography,
        content     = content
    )
}
