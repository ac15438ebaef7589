/*
 * Supplies the row content for the live TV channel list, with one focusable row for each stream in
 * the current UI state, highlighted while focused. Each row writes into a shared index when it
 * gains focus, so other code can tell which channel the remote is on.
 */
package com.evlavia.app.ui.livetv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evlavia.app.ui.theme.XuiSurface

/**
 * Reads the stream list from the state each time the returned lambda runs, so rebuilding the list
 * content picks up new streams.
 */
internal fun StreamItemsBuilder(state: State<LiveTvUiState>, focusedChannelIndex: MutableState<Int?>, viewModel: LiveTvViewModel, showSidebar: MutableState<Boolean>): (LazyListScope.() -> Unit) {
    return {
        val streams = state.value.streams
        itemsIndexed(streams) { _, stream ->
            val globalIndex = streams.indexOf(stream)
            // This focus flag is kept for each row and drives the background, border and text
            // colour below.
            var isFocused by remember { mutableStateOf(false) }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .padding(horizontal = 4.dp, vertical = 2.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(
                        if (isFocused) {
                            Color(0xFF2A2A2A)
                        } else {
                            XuiSurface
                        }
                    )
                    .then(
                        if (isFocused) {
                            Modifier.border(2.dp, Color(0xFF4CAF50), RoundedCornerShape(6.dp))
                        } else {
                            Modifier
                        }
                    )
                    .focusable()
                    .then(
                        Modifier.onFocusChanged {
                            // Only gaining focus writes the shared index, and losing focus leaves
                            // it as it was: if focus leaves row 2 for outside the list, the index
                            // still reads 2.
                            isFocused = it.isFocused
                            if (it.isFocused) {
                                focusedChannelIndex.value = globalIndex
                            }
                        }
                    ),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The label is the id, a colon, then the name. A null id leaves the id part blank,
                // and a null name at index 3 gives ": Stream 3".
                BasicText(
                    text = "${stream.streamId ?: ""}: ${stream.name ?: "Stream $globalIndex"}",
                    style = TextStyle(
                        color = if (isFocused) {
                            Color.White
                        } else {
                            Color.LightGray
                        },
                        fontSize = 12.sp
                    ),
                    modifier = Modifier.padding(horizontal = 12.dp),
                )
            }
        }
    }
}
