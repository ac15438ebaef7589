/*
 * Fixed ARGB color constants; Theme.kt passes seven of them into the dark Material scheme.
 */
package com.evlavia.app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Literals are 0xAARRGGBB, so the leading FF keeps every color fully opaque.
 */
val XuiBlack      = Color(0xFF0A0E21)   // fondo principal
val XuiNavy       = Color(0xFF0D1B2A)   // superficie
val XuiDeepBlue   = Color(0xFF1B2838)   // variante de superficie
/**
 * Not in the Material scheme, so these apply only where referenced directly.
 */
val XuiDarkSurface= Color(0xFF121212)
val XuiSurface    = Color(0xFF1A1A1A)
val XuiSurfaceAlt = Color(0xFF242424)
val XuiRed        = Color(0xFFE50914)   // primario
val XuiGold       = Color(0xFFE2A93B)   // secundario
val XuiText       = Color(0xFFF2F2F4)   // texto principal
val XuiTextDim    = Color(0xFFB3B3B3)
val XuiGreen      = Color(0xFF46D369)   // terciario
val XuiCyan       = Color(0xFF00E5FF)
val XuiGray       = Color(0xFF8C8C8C)
