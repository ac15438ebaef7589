/*
 * Names the two tabs the screen switches between: channels and movies.
 */
package com.evlavia.app.ui.adult

enum class AdultTab { CHANNELS, MOVIES }
