/*
 * Draws one row of a series browse list, picked by an index into items. The row has a header with
 * the category name and, for every category except "__recent__", a "View All" card that passes the
 * row to onOpenGrid. Below the header is a horizontal lazy list of SeriesCard entries. Each card
 * reads and toggles its favorite state through the view model, and a tap hands the series to
 * onSeriesSelected.
 */
package com.evlavia.app.ui.series

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evlavia.app.data.model.SeriesItem
import com.evlavia.app.ui.theme.XuiCyan

/**
 * Holds every row and the callbacks, so one instance can draw any row when given its position.
 */
@Suppress("functionName")
class SeriesCategoryItemContent(
    private val items: List<SeriesCategoryRow>,
    private val onOpenGrid: (SeriesCategoryRow) -> Unit,
    private val viewModel: SeriesViewModel,
    private val onSeriesSelected: (SeriesItem) -> Unit,
) {
    /**
     * Draws items[index]; index must lie within items or the lookup throws
     * IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val row = items[index]
        Column(
            modifier = Modifier.padding(top = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1f gives the name all the leftover width, which pushes the View All card
                // to the right edge of the header.
                Text(
                    text = row.category.categoryName,
                    style = MaterialTheme.typography.titleSmall,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f),
                )
                // The row whose categoryId equals "__recent__" gets no View All card, so
                // onOpenGrid is never triggered for that row from here.
                if (row.category.categoryId != "__recent__") {
                    // The focus flag is remembered per row. onFocusChanged keeps it current, so
                    // the container, border and label switch to cyan tones only while the card
                    // holds focus, as with D-pad navigation.
                    val btnFocused = remember { mutableStateOf(false) }
                    Card(
                        onClick = { onOpenGrid(row) },
                        modifier = Modifier.onFocusChanged { btnFocused.value = it.isFocused },
                        colors =
                            CardDefaults.cardColors(
                                containerColor =
                                    if (btnFocused.value) {
                                        // When focused, the fill is cyan at 25% alpha; when
                                        // unfocused, it is white at 10%. The border and label
                                        // follow the same focus check.
                                        XuiCyan.copy(alpha = 0.25f)
                                    } else {
                                        Color.White.copy(
                                            alpha = 0.1f,
                                        )
                                    },
                            ),
                        shape = RoundedCornerShape(6.dp),
                        border =
                            BorderStroke(
                                1.dp,
                                if (btnFocused.value) XuiCyan else Color.White.copy(alpha = 0.2f),
                            ),
                    ) {
                        Row(
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 3.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                "View All",
                                style = MaterialTheme.typography.labelSmall,
                                color = if (btnFocused.value) XuiCyan else Color.White.copy(alpha = 0.6f),
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                }
            }
            // Each row gets its own remembered scroll state at this point in the composition, so
            // its horizontal position survives recomposition.
            val rowState = rememberLazyListState()
            LazyRow(
                state = rowState,
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                modifier = Modifier.padding(bottom = 4.dp),
            ) {
                // The position argument is ignored. isFavorite is asked for each card whenever
                // that item composes, and a toggle sends the whole series item to the view model.
                itemsIndexed(row.items) { _, series ->
                    SeriesCard(
                        series = series,
                        isFavorite = viewModel.isFavorite(series.seriesId),
                        onClick = { onSeriesSelected(series) },
                        onFavoriteToggle = { viewModel.toggleFavorite(series) },
                    )
                }
            }
        }
    }
}
