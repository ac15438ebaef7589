package com.evlavia.app.ui.kids

/**
 * Unanchored and case-insensitive, so a search also matches inside longer text, like "LEGO City".
 */
private val KIDS_PATTERN = Regex("kids|infantil|niños|lego", RegexOption.IGNORE_CASE)
