/*
 * Renders a kids section in two modes: a full-screen spinner while the view model is loading and
 * holds no categories at all, otherwise a gradient header, a row of three tab chips and one lazy
 * list for the selected tab. State flows one way: KidsScreen collects viewModel.uiState, a chip
 * tap calls selectTab, and the new selectedTab arriving back through uiState switches which list
 * is drawn. Each list drops categories whose second component is empty and passes the rest, with
 * the caller's navigation callbacks, to a per-type item composable. KidsTabChip keeps its own
 * focus flag, so a chip restyles when focused as well as when selected.
 */
package com.evlavia.app.ui.kids

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evlavia.app.ui.theme.XuiBlack

// Kids screen with three tabs:
//   • Channels (📺) │ Movies (🎬) │ Series (🌟)
private val KidsYellow = Color(0xFFFFD600)
/**
 * Orange, green and blue tint the three tab chips, and purple, blue, green and yellow make up the
 * header gradient.
 */
private val KidsOrange = Color(0xFFFF6D00)
private val KidsGreen = Color(0xFF00E676)
private val KidsPurple = Color(0xFFAA00FF)
private val KidsPink = Color(0xFFFF4081)
private val KidsBlue = Color(0xFF00B0FF)

/**
 * The three callbacks are not called here but are forwarded to the category item composables. The
 * default view model is resolved through Hilt, so callers normally pass only the callbacks.
 */
@Composable
fun KidsScreen(
    onPlayChannel: (String, String) -> Unit,
    onOpenMovie: (Int) -> Unit,
    onOpenSeries: (Int) -> Unit,
    viewModel: KidsViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    // The spinner needs loading and all three lists empty. If any list already has data, a reload
    // keeps the tabs on screen. For example, isLoading true with three movie categories still
    // shows the full layout.
    if (state.isLoading &&
        state.liveCategories.isEmpty() &&
        state.movieCategories.isEmpty() &&
        state.seriesCategories.isEmpty()
    ) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = KidsYellow)
        }
        // Returning here means the header and chips are not composed in this pass, so the spinner
        // fills the whole screen alone.
        return
    }

    Column(Modifier.fillMaxSize().background(XuiBlack)) {
        Box(
            Modifier
                .fillMaxWidth()
                .background(
                    Brush.horizontalGradient(
                        listOf(KidsPurple, KidsBlue, KidsGreen, KidsYellow),
                    ),
                )
                .padding(horizontal = 24.dp, vertical = 12.dp),
        ) {
            Text(
                "★ KIDS ★",
                style = MaterialTheme.typography.headlineMedium,
                color = Color.White,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = 4.sp,
            )
        }

        // Each chip's selected flag is an equality test against state.selectedTab, so exactly one
        // chip shows as selected at a time.
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            KidsTabChip("📺 Canales", KidsBlue, state.selectedTab == KidsTab.CHANNELS) {
                viewModel.selectTab(KidsTab.CHANNELS)
            }
            KidsTabChip("🎬 Películas", KidsOrange, state.selectedTab == KidsTab.MOVIES) {
                viewModel.selectTab(KidsTab.MOVIES)
            }
            KidsTabChip("🌟 Series", KidsGreen, state.selectedTab == KidsTab.SERIES) {
                viewModel.selectTab(KidsTab.SERIES)
            }
        }

        // Only the selected branch is composed. Switching tabs removes the previous LazyColumn
        // from composition, so its scroll position is not kept.
        when (state.selectedTab) {
            KidsTab.CHANNELS -> {
                LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                ) {
                    // The filter reruns whenever this content recomposes. For example, five
                    // categories of which two have an empty second component give three rows.
                    val nonEmpty = state.liveCategories.filter { it.second.isNotEmpty() }
                    // Channel rows also receive the view model, unlike movie and series rows,
                    // which get only their open callback.
                    items(nonEmpty) { category ->
                        LiveCategoryItem(category, viewModel, onPlayChannel)
                    }
                    // This trailing spacer adds to the 24dp bottom content padding and the 20dp
                    // item spacing, leaving extra room below the last category.
                    item {
                        Spacer(Modifier.height(16.dp))
                    }
                }
            }
            KidsTab.MOVIES -> {
                LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                ) {
                    val nonEmpty = state.movieCategories.filter { it.second.isNotEmpty() }
                    items(nonEmpty) { category ->
                        VodCategoryItem(category, onOpenMovie)
                    }
                    item {
                        Spacer(Modifier.height(16.dp))
                    }
                }
            }
            KidsTab.SERIES -> {
                LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                ) {
                    val nonEmpty = state.seriesCategories.filter { it.second.isNotEmpty() }
                    items(nonEmpty) { category ->
                        SeriesCategoryItem(category, onOpenSeries)
                    }
                    item {
                        Spacer(Modifier.height(16.dp))
                    }
                }
            }
        }
    }
}

/**
 * Draws one tab as a clickable card whose fill, border and text style depend on the selected flag
 * from the caller and on its own remembered focus state.
 */
@Composable
private fun KidsTabChip(
    label: String,
    color: Color,
    selected: Boolean,
    onSelected: () -> Unit,
) {
    // The focus flag is remembered per chip instance and set only by onFocusChanged below.
    var focused by remember { mutableStateOf(false) }
    Card(
        onClick = onSelected,
        modifier = Modifier.onFocusChanged { focused = it.isFocused },
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = when {
                // For the fill, selected takes priority over focused. For the border below,
                // focused takes priority, so a chip that is both selected and focused gets the
                // 0.25 alpha fill and the 2dp full-colour border.
                selected -> color.copy(alpha = 0.25f)
                focused -> color.copy(alpha = 0.15f)
                else -> Color.White.copy(alpha = 0.05f)
            },
        ),
        border = when {
            focused -> BorderStroke(2.dp, color)
            selected -> BorderStroke(1.dp, color.copy(alpha = 0.6f))
            else -> null
        },
    ) {
        Text(
            label,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
            color = if (selected || focused) color else Color.White.copy(alpha = 0.6f),
            fontWeight = if (selected) FontWeight.ExtraBold else FontWeight.Normal,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
