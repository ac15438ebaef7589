/*
 * Renders the movies screen for remote-control navigation. It collects the view model's UI state,
 * builds the category rows shown below a hero banner, and overlays a section sidebar whose
 * visibility is held in local state. A "recent" row built from all loaded movies is placed before
 * the real categories. Key events are caught in the preview phase, so the arrow and back keys can
 * open or close the sidebar before focused children see them.
 */
package com.evlavia.app.ui.movies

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evlavia.app.data.model.Category
import com.evlavia.app.ui.components.SectionSidebar
import com.evlavia.app.ui.theme.XuiCyan

@Composable
fun MoviesScreen(
    onMovieSelected: (Int) -> Unit,
    onNavigate: (String) -> Unit,
    onOpenGrid: (categoryId: String, categoryName: String) -> Unit = { _, _ -> },
    viewModel: MoviesViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    var sidebarVisible by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    // Categories with no movies are dropped, so the list never shows an empty row.
    val nonEmptyRows    = state.categoryRows.filter { it.movies.isNotEmpty() }
    // This list is only rebuilt when categoryRows changes. A movie listed in several categories is
    // kept once, and the first occurrence wins. The `added` values are compared as strings, with
    // null treated as "0", and the result is capped at 100 entries.
    val recentMovies    = remember(state.categoryRows) {
        state.categoryRows.flatMap { it.movies }
            .distinctBy { it.streamId }
            .sortedByDescending { it.added ?: "0" }
            .take(100)
    }
    // "__recent__" is also used as a LazyColumn key below, so it must not match any real category
    // id.
    val recentRow = if (recentMovies.isNotEmpty())
        CategoryRow(Category("__recent__", "Recién Agregadas"), recentMovies) else null
    val displayRows = if (recentRow != null) listOf(recentRow) + nonEmptyRows else nonEmptyRows

    // The spinner only replaces the screen on the first load. A reload that already has rows keeps
    // the list visible.
    if (state.isLoading && state.categoryRows.isEmpty()) {
        Box(Modifier.fillMaxSize(), Alignment.Center) {
            CircularProgressIndicator(color = XuiCyan)
        }
        return
    }

    val tmdb  = state.focusedTmdb
    val movie = state.focusedMovie
    // This takes the first logo in list order whose language is es, en or null. Spanish logos are
    // not preferred over English ones.
    val logo  = tmdb?.images?.logos?.firstOrNull {
        it.language == "es" || it.language == "en" || it.language == null
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Returning true consumes the key. Returning false lets it reach the focused
                // child.
                when (event.key) {
                    // Left: expand sidebar when at left edge of screen
                    Key.DirectionLeft -> if (!sidebarVisible) {
                        // moveFocus returns false when nothing focusable lies to the left. Only
                        // then does the sidebar open, but the key is consumed either way.
                        val moved = focusManager.moveFocus(FocusDirection.Left)
                        if (!moved) { sidebarVisible = true }
                        true
                    } else false
                    // Right: close sidebar when open
                    Key.DirectionRight -> if (sidebarVisible) { sidebarVisible = false; true } else false
                    // Back button: toggle sidebar
                    Key.Back -> { sidebarVisible = !sidebarVisible; true }
                    else -> false
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        LazyColumn(Modifier.fillMaxSize()) {
            item { HeroBanner(tmdb, movie, logo) }
            // Rows are keyed by category id, so item state follows each row when the list changes.
            // Duplicate ids would throw.
            items(displayRows, key = { it.category.categoryId }) { row ->
                CategoryRowContent(row, onOpenGrid, onMovieSelected, viewModel)
            }
            item { Spacer(Modifier.height(48.dp)) }
        }

        // The sidebar is declared after the LazyColumn, so it draws on top of it inside the Box.
        SectionSidebar(
            visible         = sidebarVisible,
            currentRoute    = "movies",
            onNavigate      = onNavigate,
            onDismiss       = { sidebarVisible = false },
        )
    }
}
