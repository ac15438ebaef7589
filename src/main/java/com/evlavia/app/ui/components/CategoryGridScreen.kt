/*
 * Shows a category's title above a grid of its items, loaded through the injected view model and
 * redrawn from its collected uiState. Loading starts on first composition and again whenever
 * categoryId or type changes. While uiState.isLoading is true a spinner replaces the grid. A Back
 * key-down is intercepted at the root and sent to onBack, and each item's selection is forwarded
 * unchanged to onItemSelected.
 */
package com.evlavia.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evlavia.app.ui.theme.XuiCyan

@Composable
fun CategoryGridScreen(
    categoryId: String,
    categoryName: String,
    type: String,
    onItemSelected: (Int) -> Unit,
    onBack: () -> Unit,
    viewModel: CategoryGridViewModel = hiltViewModel()
) {
    // Keyed on both arguments, so a new categoryId or type cancels this effect and calls load
    // again, while recompositions with the same keys do not.
    LaunchedEffect(categoryId, type) {
        viewModel.load(categoryId, type)
    }

    val uiState by viewModel.uiState.collectAsState()

    // Remembered per onBack so the handler is rebuilt only when the callback changes. Only the
    // key-down of Back is consumed by returning true, and the matching key-up returns false and
    // passes on.
    val onKey = remember(onBack) {
        { event: KeyEvent ->
            if (event.type == KeyEventType.KeyDown && event.key == Key.Back) {
                onBack()
                true
            } else {
                false
            }
        }
    }

    // onPreviewKeyEvent sees key events before focused children such as the cards, so Back reaches
    // onBack even if a card would otherwise handle it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .onPreviewKeyEvent(onKey),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            Text(
                text = categoryName,
                modifier = Modifier.padding(start = 24.dp, top = 24.dp, bottom = 16.dp),
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )

            if (uiState.isLoading) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = XuiCyan)
                }
            } else {
                val configuration = LocalConfiguration.current
                val screenWidth = configuration.screenWidthDp
                val cardMinWidth = 140
                // columns only feeds the card-size maths below, since the grid itself lays out
                // with GridCells.Adaptive. Example: 1000 dp / 140 = 7 columns, and 360 dp gives 2.
                val columns = (screenWidth / cardMinWidth).coerceIn(2, 8)
                val spacing = 12
                // Takes away the 24 dp side padding and the gaps, using integer division. Example
                // at 1000 dp: (1000 − 48 − 72) / 7 = 125, raised to 140. At 360 dp: (360 − 48 −
                // 12) / 2 = 150.
                val cardWidth = ((screenWidth - 24 * 2 - spacing * (columns - 1)) / columns).coerceAtLeast(cardMinWidth)
                // Gives a 2:3 portrait card, so 140 wide becomes 210 tall.
                val cardHeight = (cardWidth * 1.5f).toInt()

                LazyVerticalGrid(
                    columns = GridCells.Adaptive(cardMinWidth.dp),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(top = 8.dp, bottom = 8.dp, start = 24.dp, end = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(spacing.dp)
                ) {
                    items(uiState.items) { item ->
                        CategoryGridItem(
                            item = item,
                            cardWidth = cardWidth,
                            cardHeight = cardHeight,
                            onItemSelected = onItemSelected
                        )
                    }
                }
            }
        }
    }
}
