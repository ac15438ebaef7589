/*
 * Shows a full-screen update progress view driven by the state flow of UpdateViewModel, and starts
 * the view model's update when the screen enters composition. While the step is anything but DONE,
 * a looping progress bar is drawn under a status line chosen per step. After a DONE with no error,
 * three result cards compare old and new counts for movies, series and channels, and a button
 * hands control back through onFinished. The error text reaches only the status line.
 */
package com.evlavia.app.ui.update

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evlavia.app.ui.components.XuiActionButton
import com.evlavia.app.ui.theme.XuiBlack
import com.evlavia.app.ui.theme.XuiCyan
import com.evlavia.app.ui.theme.XuiRed

/**
 * Marks success: the DONE title and a positive count difference on a result card.
 */
private val XuiGreenColor = Color(0xFF4CAF50)
private val UpdateBgDark = XuiBlack

@Composable
fun UpdateScreen(
    onFinished: () -> Unit,
    viewModel: UpdateViewModel = hiltViewModel()
) {
    // The delegated state is read on every recomposition, so each new value of uiState redraws the
    // title, status line and sections below.
    val state by viewModel.uiState.collectAsState()

    // The Unit key starts the update once each time this composable enters composition; later
    // recompositions do not call startUpdate again.
    LaunchedEffect(Unit) {
        viewModel.startUpdate()
    }

    Box(
        modifier = Modifier.fillMaxSize().background(UpdateBgDark),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(48.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = if (state.step == UpdateStep.DONE) "Actualización completa" else "Actualizando...",
                color = if (state.step == UpdateStep.DONE) XuiGreenColor else XuiCyan,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(Modifier.height(8.dp))

            Text(
                text = when (state.step) {
                    UpdateStep.IDLE -> "Preparando..."
                    UpdateStep.CLEARING -> "Limpiando caché..."
                    UpdateStep.FETCHING_MOVIES -> "Buscando películas nuevas..."
                    UpdateStep.FETCHING_SERIES -> "Buscando series nuevas..."
                    UpdateStep.FETCHING_CHANNELS -> "Buscando canales nuevos..."
                    // DONE covers both outcomes, so the error check here decides between the
                    // failure text and the success text.
                    UpdateStep.DONE -> if (state.error != null) "Error: ${state.error}" else "Todo actualizado"
                },
                color = if (state.error != null) Color.Red else Color.White.copy(alpha = 0.7f),
                fontSize = 16.sp
            )

            Spacer(Modifier.height(32.dp))

            // The bar and its spacer leave the layout at DONE, which also stops the infinite
            // transition inside AnimatedProgressBar.
            if (state.step != UpdateStep.DONE) {
                AnimatedProgressBar()
                Spacer(Modifier.height(32.dp))
            }

            // A DONE step with an error shows only the two text lines, with no cards and no
            // button.
            if (state.step == UpdateStep.DONE && state.error == null) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(24.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each card has weight 1f, so the three cards split the row width equally
                    // after the 24dp gaps.
                    UpdateResultCard(
                        Modifier.weight(1f),
                        Icons.Default.Movie, "Películas",
                        state.oldMovies, state.newMovies
                    )
                    UpdateResultCard(
                        Modifier.weight(1f),
                        Icons.Default.Tv, "Series",
                        state.oldSeries, state.newSeries
                    )
                    UpdateResultCard(
                        Modifier.weight(1f),
                        Icons.Default.LiveTv, "Canales",
                        state.oldChannels, state.newChannels
                    )
                }
                Spacer(Modifier.height(32.dp))

                // The click calls onFinished directly; this screen does no navigation of its own.
                XuiActionButton(
                    "Volver al inicio",
                    Icons.Default.CheckCircle,
                    onClick = onFinished
                )
            }
        }
    }
}

@Composable
private fun UpdateResultCard(modifier: Modifier = Modifier, icon: ImageVector, label: String, oldCount: Int, newCount: Int) {
    // A negative difference keeps its minus sign in the text below. With oldCount 10 and newCount
    // 7, diff is -3 and the card reads "-3 removidos".
    val diff = newCount - oldCount
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White.copy(alpha = 0.06f))
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label also serves as the icon's content description.
        Icon(icon, label, Modifier.size(36.dp), tint = XuiCyan)
        Spacer(Modifier.height(8.dp))
        Text(label, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        // Only the new count is shown; oldCount is used only to work out the difference.
        Text("$newCount total", color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp)
        if (diff > 0) {
            Text("+$diff nuevos", color = XuiGreenColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        } else if (diff == 0) {
            Text("Sin cambios", color = Color.White.copy(alpha = 0.4f), fontSize = 13.sp)
        } else {
            Text("$diff removidos", color = XuiRed, fontSize = 14.sp)
        }
    }
}

@Composable
private fun AnimatedProgressBar() {
    val infiniteTransition = rememberInfiniteTransition("update")
    // Progress runs linearly from 0 to 1 over 1500 ms, then jumps back to 0 and repeats.
    val progress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "progress"
    )

    // Dynamic color cycling
    val colors = listOf(XuiCyan, Color(0xFF6BCB77), Color(0xFFFFD93D), XuiRed, XuiCyan)

    // The clip rounds the corners of both the track and the moving bar, since both are drawn
    // inside this clipped canvas.
    Canvas(
        modifier = Modifier
            .fillMaxWidth(0.5f)
            .height(4.dp)
            .clip(RoundedCornerShape(2.dp))
    ) {
        val barWidth = size.width * 0.3f
        // The position runs from -barWidth at progress 0 to size.width at progress 1, so the bar
        // enters and leaves fully off the track. With a width of 300 and a barWidth of 90,
        // progress 0.5 gives x = 0.5 × 390 − 90 = 105.
        val x = progress * (size.width + barWidth) - barWidth

        // The faint track is drawn before the bar so the bar paints over it.
        drawRect(Color.White.copy(alpha = 0.1f))

        // Interpolate through colors
        val colorIndex = (progress * (colors.size - 1)).toInt().coerceIn(0, colors.size - 2)
        // Five colours give four segments. Progress 0.6 scales to 2.4, giving index 2 and fraction
        // 0.4. At progress 1 the index 4 is clamped to 3 with fraction 1.0, which yields the final
        // XuiCyan. That matches the first colour, so the restart at 0 shows no colour jump.
        val colorFraction = progress * (colors.size - 1) - colorIndex
        val currentColor = lerp(colors[colorIndex], colors[colorIndex + 1], colorFraction)

        // Both edges are clamped to the track, so the bar grows in from the left edge and never
        // paints past the right one. With x = -45 and barWidth 90, the drawn width is 45; with x =
        // 250 and width 300, it is 50. At x = 300 it is 0.
        drawRect(
            color = currentColor,
            topLeft = Offset(x.coerceAtLeast(0f), 0f),
            size = Size((x + barWidth).coerceAtMost(size.width) - x.coerceAtLeast(0f), size.height)
        )
    }
}
