/*
 * Material 3 typography with the library's default text styles, unchanged.
 */
package com.evlavia.app.ui.theme

import androidx.compose.material3.Typography

val XuiTypography = Typography()
