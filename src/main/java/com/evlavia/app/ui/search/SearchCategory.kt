/*
 * Search filter tabs, each carrying the Spanish label shown to users.
 */
package com.evlavia.app.ui.search

enum class SearchCategory(val label: String) {
    ALL("Todo"), LIVE("Canales"), MOVIES("Películas"), SERIES("Series")
}
