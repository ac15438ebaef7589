/*
 * Shows the series browse screen: a header for the focused series, a "Recién Agregadas" row built
 * ahead of the category rows, and a navigation sidebar drawn over them. Data flows one way from
 * the view model's browseState into the header and rows. Sidebar visibility is local state shared
 * by the root key handler and the sidebar's dismiss callback.
 */
package com.evlavia.app.ui.series

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evlavia.app.data.model.Category
import com.evlavia.app.ui.components.SectionSidebar
import com.evlavia.app.ui.theme.XuiCyan

@Composable
fun SeriesScreen(
    onSeriesSelected: (seriesId: Int) -> Unit,
    onNavigate: (route: String) -> Unit,
    onOpenGrid: (categoryId: String, categoryName: String) -> Unit = { _, _ -> },
    viewModel: SeriesViewModel = hiltViewModel()
) {
    val browseState by viewModel.browseState.collectAsState()

    var sidebarVisible by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    // Categories without items are dropped so no empty row is shown. The recent row below is still
    // built from all rows.
    val nonEmptyRows = browseState.categoryRows.filter { it.items.isNotEmpty() }

    // Pre-compute "Recently Added" row — cap at 100 items, newest first
    val recentSeries = remember(browseState.categoryRows) {
        // Recomputed only when categoryRows changes. distinctBy keeps the first copy of a series
        // that appears in several categories. Sorting compares lastModified as strings, with null
        // treated as "0".
        browseState.categoryRows
            .flatMap { it.items }
            .distinctBy { it.seriesId }
            .sortedByDescending { it.lastModified ?: "0" }
            .take(100)
    }
    val recentRow = if (recentSeries.isNotEmpty())
        SeriesCategoryRow(Category("__recent__", "Recién Agregadas"), recentSeries)
    else null

    // When present, the recent row is always the first row after the header.
    val displayRows = if (recentRow != null) listOf(recentRow) + nonEmptyRows else nonEmptyRows

    // The spinner replaces the screen only on a first load; while rows already exist, loading
    // keeps showing them.
    if (browseState.isLoading && browseState.categoryRows.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = XuiCyan)
        }
        return
    }

    val tmdb   = browseState.focusedTmdb
    val series = browseState.focusedSeries
    // Takes the first logo in list order whose language is null, "es" or "en", with no preference
    // among the three.
    val logo   = tmdb?.images?.logos?.firstOrNull { it.language == null || it.language == "es" || it.language == "en" }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown) {
                    when {
                        // D-pad LEFT → move to previous item, or open sidebar at leftmost
                        event.key == Key.DirectionLeft -> {
                            // With the sidebar closed, Left is always consumed: focus moves left
                            // if it can, and the sidebar opens when moveFocus reports no move, as
                            // at the leftmost item. With the sidebar open, the event passes
                            // through to it.
                            if (!sidebarVisible) {
                                val moved = focusManager.moveFocus(FocusDirection.Left)
                                if (!moved) sidebarVisible = true
                                true
                            } else false
                        }
                        // BACK → toggle sidebar
                        event.key == Key.Back -> {
                            // Back is always consumed, so it toggles the sidebar instead of
                            // leaving the screen through this handler.
                            if (sidebarVisible) { sidebarVisible = false; true }
                            else { sidebarVisible = true; true }
                        }
                        // RIGHT → close sidebar if open
                        event.key == Key.DirectionRight && sidebarVisible -> {
                            // Right is taken here only while the sidebar is open; otherwise it
                            // falls through to normal focus movement.
                            sidebarVisible = false; true
                        }
                        else -> false
                    }
                } else false
            },
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            item {
                if (tmdb != null) TmdbBackdropHeader(tmdb, series, logo)
                else NoFocusHeader(series)
            }
            // Row keys from seriesRowKey let the list match rows across recompositions, for
            // example when the recent row appears in front.
            items(
                displayRows,
                key = { row -> seriesRowKey(row) }
            ) { row ->
                SeriesRowItem(row, onOpenGrid, viewModel, onSeriesSelected)
            }
            item {
                Spacer(modifier = Modifier.height(48.dp))
            }
        }

        // Declared after the list inside the Box so it draws above it; onDismiss clears the same
        // flag the key handler sets.
        SectionSidebar(
            visible          = sidebarVisible,
            currentRoute     = "series",
            onNavigate       = onNavigate,
            onDismiss        = { sidebarVisible = false }
        )
    }
}
