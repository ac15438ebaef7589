/*
 * Builds one home-screen card from a watch-history entry, with an image header, a clamped progress
 * bar, minute labels and two full-width playback buttons. Both buttons follow the same path inside
 * the caller's coroutine scope. They clear the shared resumeItem state, ask the view model for the
 * entry's URL and hand it to onOpen. The restart button first awaits the position reset. Each
 * button keeps its own remembered focus flag to draw a white border. Only the first button
 * attaches the caller's FocusRequester, so the caller can move focus to it.
 */
package com.evlavia.app.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.evlavia.app.data.model.WatchHistory
import com.evlavia.app.ui.theme.XuiRed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Resume card for one watch-history entry, with a banner, a progress bar and two playback buttons;
 * both buttons play the same entry and differ only in start position.
 */
@Composable
internal fun ColumnScope.HomeScreenResumeCard(
    item: WatchHistory,
    progress: Float,
    watchedMin: Int,
    remainMin: Int,
    resumeContinueFocus: FocusRequester,
    coroutineScope: CoroutineScope,
    resumeItem: MutableState<WatchHistory?>,
    viewModel: HomeViewModel,
    onOpen: (String?) -> Unit,
) {
    // Stacks three sections top to bottom: the 200dp image header, the progress/info block and the
    // button column.
    Column {
        // Imagen con gradiente + línea de acento
        Box(Modifier.fillMaxWidth().height(200.dp)) {
            // Box draws its children in declaration order, so the cropped image is the bottom
            // layer. The gradient, the accent line and the title are painted over it in that
            // order.
            AsyncImage(
                model              = item.icon,
                contentDescription = null,
                modifier           = Modifier.fillMaxSize(),
                contentScale       = ContentScale.Crop)
            // Gradiente para que el texto sea legible
            Box(Modifier.fillMaxSize().background(Brush.verticalGradient(
                listOf(Color.Transparent,
                    Color.Black.copy(.55f),
                    Color(0xFF0F0F0F)))))
            // Línea de acento en el borde superior
            Box(Modifier.fillMaxWidth().height(3.dp)
                .background(XuiRed).align(Alignment.TopStart))
            // Nombre sobre la imagen
            Text(item.name,
                color      = Color.White,
                fontSize   = 22.sp,
                fontWeight = FontWeight.Bold,
                maxLines   = 2,
                overflow   = TextOverflow.Ellipsis,
                modifier   = Modifier.align(Alignment.BottomStart).padding(16.dp))
        }

        // Info + progreso
        Column(
            Modifier.padding(horizontal = 20.dp).padding(top = 14.dp, bottom = 6.dp)) {
            // Barra de progreso visual
            Box(Modifier.fillMaxWidth().height(4.dp)
                .clip(RoundedCornerShape(2.dp))) {
                // The dim full-width track is drawn first and the red fill on top of it; the clip
                // on the parent rounds the ends of both.
                Box(Modifier.fillMaxSize().background(Color.White.copy(.12f)))
                // Progress is clamped before sizing, so 1.3 fills the whole bar and -0.2 gives a
                // zero-width fill instead of an invalid fraction.
                Box(Modifier.fillMaxWidth(progress.coerceIn(0f, 1f)).fillMaxHeight()
                    .background(Brush.horizontalGradient(
                        listOf(XuiRed, Color(0xFFFF4D4D)))))
            }
            // Small gap that separates the bar from the minute labels below it.
            Spacer(Modifier.height(7.dp))
            // SpaceBetween pushes the watched label to the start and the remaining label to the
            // end; when only one label is present it stays at the start.
            Row(Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment     = Alignment.Top) {
                // With watchedMin of 0 or less the label reads "Desde el inicio"; with 12 it reads
                // "12 min vistos".
                Text(if (watchedMin > 0) "$watchedMin min vistos" else "Desde el inicio",
                    color     = Color.White.copy(.45f),
                    fontSize  = 11.sp)
                // The remaining-time label is omitted entirely when remainMin is 0 or negative,
                // rather than showing "0 min restantes".
                if (remainMin > 0) Text("$remainMin min restantes",
                    color      = XuiRed.copy(.8f),
                    fontSize   = 11.sp,
                    fontWeight = FontWeight.Medium)
            }
        }

        // Botones
        Column(
            Modifier.padding(horizontal = 20.dp)
                .padding(top = 14.dp, bottom = 22.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start) {

            // ── Botón: ► CONTINUAR ────────────────────────────────────────
            var contFoc by remember { mutableStateOf(false) }
            // Only this button carries resumeContinueFocus, so a caller calling requestFocus on it
            // lands here. The contFoc flag, updated by onFocusChanged, swaps in the 2dp white
            // border only while focused.
            Button(
                onClick   = {
                    val entry = item
                    coroutineScope.launch {
                        // The player resumes at the entry's saved position.
                        resumeItem.value = null
                        // The URL from the view model is passed to onOpen unchecked, so a null
                        // result reaches the callback as null.
                        onOpen(viewModel.getUrlForHistory(entry))
                    }
                },
                modifier  = Modifier.fillMaxWidth().height(52.dp)
                    .focusRequester(resumeContinueFocus)
                    .onFocusChanged { contFoc = it.isFocused }
                    .then(if (contFoc) Modifier.border(2.dp, Color.White, RoundedCornerShape(8.dp)) else Modifier),
                shape     = RoundedCornerShape(8.dp),
                colors    = ButtonDefaults.buttonColors(
                    containerColor = XuiRed)) {
                // Icon, gap and label are laid out in a row and centred vertically so the 16dp
                // icon lines up with the 14sp text.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Black tint matches the black label against the red container.
                    Icon(ImageVector.vectorResource(
                            com.evlavia.app.R.drawable.ic_play_filled), null,
                        tint = Color.Black, modifier = Modifier.size(16.dp))
                    // Fixed 8dp gap between icon and label, repeated in the second button.
                    Spacer(Modifier.width(8.dp))
                    // The label is hard-coded Spanish text rather than a string resource.
                    Text("CONTINUAR", color = Color.Black,
                        fontWeight = FontWeight.Bold, fontSize = 14.sp)
                }
            }

            // ── Botón: ↺ VOLVER A EMPEZAR ────────────────────────────────
            var restFoc by remember { mutableStateOf(false) }
            // Uses no FocusRequester, so it can only be reached by moving focus from another
            // element. Its own restFoc flag drives the same border logic as the first button.
            Button(
                onClick = {
                    val entry = item
                    coroutineScope.launch {
                        // Same URL as CONTINUAR, but the saved position is reset to 0 first.
                        viewModel.resetWatchPosition(entry)
                        // Statements in the launched coroutine run in order, so this clear and the
                        // URL lookup below happen only after resetWatchPosition returns.
                        resumeItem.value = null
                        // Same URL lookup and callback as the first button, so the two actions
                        // differ only by the preceding reset call.
                        onOpen(viewModel.getUrlForHistory(entry))
                    }
                },
                modifier = Modifier.fillMaxWidth().height(52.dp)
                    .onFocusChanged { restFoc = it.isFocused }
                    .then(if (restFoc) Modifier.border(2.dp, Color.White, RoundedCornerShape(8.dp)) else Modifier),
                shape    = RoundedCornerShape(8.dp),
                colors   = ButtonDefaults.buttonColors(
                    containerColor = Color.White.copy(.1f))) {
                // Same icon-and-label row layout as the first button.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The icon is dimmed to 60% white to match the label and mark this as the
                    // secondary action.
                    Icon(ImageVector.vectorResource(
                            com.evlavia.app.R.drawable.ic_refresh), null,
                        tint = Color.White.copy(.6f),
                        modifier = Modifier.size(16.dp))
                    // Spacing matches the first button so both labels start at the same offset.
                    Spacer(Modifier.width(8.dp))
                    // Medium weight and the translucent white container keep this button visually
                    // weaker than the red one above.
                    Text("VOLVER A EMPEZAR",
                        color = Color.White.copy(.6f),
                        fontWeight = FontWeight.Medium, fontSize = 14.sp)
                }
            }
        }
    }
}
