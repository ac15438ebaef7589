/*
 * Lists the three tabs; KidsViewModel stores the chosen one in KidsUiState.selectedTab.
 */
package com.evlavia.app.ui.kids

enum class KidsTab { CHANNELS, MOVIES, SERIES }
