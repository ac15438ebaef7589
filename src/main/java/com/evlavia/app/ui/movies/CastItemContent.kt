/*
 * Adds one column item per cast entry to a lazy list, showing a cropped round photo, the name and,
 * when present, the character. Each item keeps its own focus flag in remembered state. Focus
 * changes rewrite the flag, and on recomposition the photo border and the name colour read it. A
 * click passes the actor's id, name and photo path to the callback, so what happens next is left
 * to the caller.
 */
package com.evlavia.app.ui.movies

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.evlavia.app.data.model.TmdbCastMember
import com.evlavia.app.ui.theme.XuiCyan
import com.evlavia.app.ui.theme.XuiTextDim

/**
 * As a LazyListScope extension it can only be called inside a lazy list's content block; an empty
 * cast list adds no items.
 */
internal fun LazyListScope.CastItemContent(
    cast: List<TmdbCastMember>,
    onActorSelected: (Int, String, String?) -> Unit
) {
    // One circular portrait per cast member; highlighted while focused, selects the actor on click
    items(cast) { actor ->
        var isFocused by remember { mutableStateOf(false) }
        // The fixed 80 dp width keeps items even, and the focus and click modifiers sit on the
        // whole column, so the full cell reacts. A null name reaches the callback as an empty
        // string, while the photo path is passed on as is, possibly null.
        androidx.compose.foundation.layout.Column(
            modifier = androidx.compose.ui.Modifier
                .width(80.dp)
                .onFocusChanged {
                    // Writing this remembered flag recomposes only this item, which switches the
                    // border and the text colour.
                    isFocused = it.isFocused
                }
                .clickable { onActorSelected(actor.id, actor.name ?: "", actor.profilePath) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The profile path is appended to the TMDB w185 image base; with no path the model is
            // null. The border is added after clipping and uses the same circle shape.
            AsyncImage(
                model = actor.profilePath?.let { "https://image.tmdb.org/t/p/w185$it" },
                contentDescription = actor.name,
                modifier = androidx.compose.ui.Modifier
                    .size(70.dp)
                    .clip(CircleShape)
                    .then(
                        if (isFocused) androidx.compose.ui.Modifier.border(
                            2.dp,
                            XuiCyan,
                            CircleShape
                        )
                        else androidx.compose.ui.Modifier
                    ),
                contentScale = ContentScale.Crop
            )
            // A small gap separates the photo from the name.
            androidx.compose.foundation.layout.Spacer(Modifier.height(4.dp))
            // The name may wrap to two lines; a null name is shown as empty text, so the row is
            // still laid out.
            Text(
                text = actor.name ?: "",
                modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                color = if (isFocused) XuiCyan else Color.White,
                style = MaterialTheme.typography.labelSmall,
                textAlign = TextAlign.Center,
                maxLines = 2
            )
            // The character line is added only when it is non-null, so items without one are one
            // line shorter.
            actor.character?.let { char ->
                Text(
                    text = char,
                    modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                    color = XuiTextDim,
                    style = MaterialTheme.typography.labelSmall,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
        }
    }
}
