package com.evlavia.app.ui.movies

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.evlavia.app.data.model.VodStream
import com.evlavia.app.ui.theme.XuiCyan
import com.evlavia.app.ui.theme.XuiGray

/**
 * Content of one category row in the movies list: a header with the category
 * title and a button that opens the full grid, followed by a horizontal row of movies.
 */
class CategoryRowItem(
    private val items: List<CategoryRow>,
    private val onOpenGrid: (CategoryRow) -> Unit,
    private val onMovieSelected: (VodStream) -> Unit,
    private val viewModel: MoviesViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, because the list lookup throws for any other value; no
        // empty or missing row is handled here.
        val row = items[index]
        // The 8dp top padding keeps consecutive category rows apart in the outer list.
        Column(
            modifier              = Modifier.padding(top = 8.dp),
            verticalArrangement   = Arrangement.Top,
            horizontalAlignment   = Alignment.Start
        ) {
            // ── Cabecera de la fila ──────────────────────────────────────────
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment     = Alignment.CenterVertically
            ) {
                // Título de la categoría
                Text(
                    text       = row.category.categoryName,
                    style      = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Bold,
                    color      = Color.White,
                    modifier   = Modifier.weight(1f)
                )

                // Botón para abrir grilla completa — no se muestra en "Vistos recientemente"
                if (row.category.categoryId != "__recent__") {
                    // This flag exists only while the button is composed, so rows whose id is
                    // "__recent__" never create it; it is reset whenever the button leaves and
                    // re-enters composition.
                    var btnFocused by remember { mutableStateOf(false) }
                    // When focused, the container switches from white at 10% alpha to cyan at 25%,
                    // and the border from white at 20% to solid cyan. A click passes the whole
                    // CategoryRow, not only its id, to onOpenGrid.
                    Card(
                        onClick  = { onOpenGrid(row) },
                        modifier = Modifier
                            .onFocusChanged { btnFocused = it.isFocused },
                        shape    = RoundedCornerShape(6.dp),
                        colors   = CardDefaults.cardColors(
                            containerColor = if (btnFocused) XuiCyan.copy(0.25f)
                                             else Color.White.copy(0.1f)
                        ),
                        border   = androidx.compose.foundation.BorderStroke(
                            1.dp,
                            if (btnFocused) XuiCyan else Color.White.copy(0.2f)
                        )
                    ) {
                        // The label color follows the same focus flag, so text, border and
                        // background change together.
                        Text(
                            "Ver todo",
                            style    = MaterialTheme.typography.labelSmall,
                            color    = if (btnFocused) XuiCyan else XuiGray,
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp)
                        )
                    }
                }
            }

            // ── Fila scrolleable de miniaturas ───────────────────────────────
            val rowListState = rememberLazyListState()
            // The list state is remembered at this point in the composition, so each category
            // keeps its own horizontal scroll offset while its item stays composed.
            LazyRow(
                state                = rowListState,
                contentPadding       = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                modifier             = Modifier.padding(bottom = 4.dp)
            ) {
                // The movie items come from movieRowContent, which receives the selection callback
                // and the view model along with the row.
                movieRowContent(row, onMovieSelected, viewModel)
            }
        }
    }
}
