/*
 * Renders a slide-in navigation panel on the left of a full-screen overlay, built from the shared
 * sidebarNavItems list. SectionSidebar keeps one FocusRequester per entry, in the same order as
 * sidebarNavItems, so the focus effect and the cards depend on that list keeping its order and
 * size. Each entry becomes a SidebarNavCard whose click always dismisses the panel and navigates
 * only when the entry's route differs from currentRoute. SidebarNavCard tracks its own focus and
 * styles itself from three inputs checked in priority order: focused, gradient brush present,
 * current section.
 */
package com.evlavia.app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evlavia.app.ui.theme.XuiCyan

private val CyanAccent = XuiCyan
/**
 * Used only by the Kids entry as its textBrush, which makes SidebarNavCard paint the title with
 * this brush and switch its icon to a fixed tint.
 */
private val kidsGradient = Brush.horizontalGradient(
    listOf(
        Color(0xFFFF6B6B),
        Color(0xFFFFD93D),
        Color(0xFF6BCB77),
        Color(0xFF4D96FF),
        Color(0xFFBB6BD9),
    )
)

/**
 * List order sets both the display order and the index into focusRequesters. Routes are compared
 * with currentRoute by plain string equality, so a route missing from this list highlights no
 * entry.
 */
val sidebarNavItems = listOf(
    SidebarNavItem("Live TV", Icons.Filled.LiveTv, "live"),
    SidebarNavItem("Películas", Icons.Filled.Movie, "movies"),
    SidebarNavItem("Series", Icons.Filled.Tv, "series"),
    SidebarNavItem("Kids", Icons.Filled.Face, "kids", kidsGradient),
    SidebarNavItem("Buscar", Icons.Filled.Search, "search"),
    SidebarNavItem("Favoritos", Icons.Filled.Favorite, "favorites"),
    SidebarNavItem("Adultos", Icons.Filled.Person, "adult"),
    SidebarNavItem("Ajustes", Icons.Filled.Settings, "settings"),
)

@Composable
fun SectionSidebar(
    visible: Boolean,
    currentRoute: String,
    onNavigate: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Remembered with no keys, so the size is read from sidebarNavItems once; that list is a fixed
    // val, so counts stay matched with the cards' indices.
    val focusRequesters = remember {
        List(sidebarNavItems.size) { FocusRequester() }
    }

    // When shown, move focus to the current section (or the first entry if none matches)
    LaunchedEffect(visible) {
        if (visible) {
            // indexOfFirst gives -1 when nothing matches, and coerceAtLeast maps that to 0. For
            // example, "series" gives index 2, while "home" gives -1 and then 0, focusing Live TV.
            // The effect is keyed only on visible, so a change of currentRoute while the panel is
            // open does not move focus.
            val targetIdx = sidebarNavItems.indexOfFirst { it.route == currentRoute }.coerceAtLeast(0)
            // requestFocus can throw when its requester is not yet attached to a composed node;
            // any exception is dropped, and focus stays wherever it was.
            try { focusRequesters[targetIdx].requestFocus() } catch (_: Exception) {}
        }
    }

    // The offset lambdas receive the content's full width, so the panel enters from and leaves
    // past the left edge together with the fade.
    AnimatedVisibility(
        visible = visible,
        enter = slideInHorizontally(initialOffsetX = { -it }) + fadeIn(),
        exit = slideOutHorizontally(targetOffsetX = { -it }) + fadeOut()
    ) {
        // The Row spans the whole screen: the fixed-width panel first, then the dimming area in
        // the remaining width.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Fixed 220dp panel whose near-opaque gradient keeps the content behind it readable.
            Column(
                modifier = Modifier
                    .width(220.dp)
                    .fillMaxHeight()
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                Color.Black.copy(alpha = 0.97f),
                                Color.Black.copy(alpha = 0.85f)
                            )
                        )
                    )
                    .padding(vertical = 24.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    "FlashTV Ultra",
                    style = MaterialTheme.typography.titleLarge,
                    color = CyanAccent,
                    fontWeight = FontWeight.Black,
                    modifier = Modifier.padding(start = 20.dp, bottom = 20.dp)
                )

                // The index links each card to its FocusRequester, so entries and requesters must
                // keep the same order.
                sidebarNavItems.forEachIndexed { index, item ->
                    val isCurrentSection = item.route == currentRoute
                    SidebarNavCard(
                        title = item.title,
                        icon = item.icon,
                        textBrush = item.textBrush,
                        onClick = {
                            onDismiss()
                            if (item.route != currentRoute) {
                                // onDismiss has already run for every click, so choosing the
                                // section already shown only closes the panel and never navigates
                                // to the same route again.
                                onNavigate(item.route)
                            }
                        },
                        isCurrentSection = isCurrentSection,
                        modifier = Modifier.focusRequester(focusRequesters[index])
                    )
                }
            }

            // The translucent area covering the rest of the screen gives a tap outside the panel
            // the same dismiss behaviour as picking an entry.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.40f))
                    .clickable { onDismiss() }
            )
        }
    }
}


@Composable
private fun SidebarNavCard(
    title: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    textBrush: Brush? = null,
    isCurrentSection: Boolean = false
) {
    // Local flag updated by onFocusChanged; every colour choice below reads it, so focus restyles
    // only this card.
    var isFocused by remember { mutableStateOf(false) }

    Card(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp)
            .onFocusChanged { isFocused = it.isFocused },
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = when {
                // Focus is checked before current-section, so a focused current entry gets the
                // stronger 0.15 alpha fill, not 0.07.
                isFocused -> CyanAccent.copy(alpha = 0.15f)
                isCurrentSection -> CyanAccent.copy(alpha = 0.07f)
                else -> Color.Transparent
            }
        ),
        border = when {
            // The border follows the same priority: a full-accent border when focused and a
            // 0.4-alpha border for the current section.
            isFocused -> BorderStroke(1.dp, CyanAccent)
            isCurrentSection -> BorderStroke(1.dp, CyanAccent.copy(alpha = 0.4f))
            else -> null
        }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 48.dp)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Icon(imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = when {
                    // A brush entry keeps its fixed tint when it is the current section, because
                    // the brush check comes before isCurrentSection.
                    isFocused -> CyanAccent
                    textBrush != null -> Color(0xFFFFD93D)
                    isCurrentSection -> CyanAccent.copy(alpha = 0.7f)
                    else -> Color.White.copy(alpha = 0.7f)
                }
            )
            // Gradient title only while unfocused. Brush entries never use isCurrentSection for
            // their text, unlike plain entries.
            if (textBrush != null && !isFocused) {
                Text(
                    title,
                    style = MaterialTheme.typography.titleLarge.copy(
                        brush = textBrush,
                        fontWeight = FontWeight.ExtraBold
                    )
                )
            } else if (textBrush != null && isFocused) {
                // When focused, the gradient is replaced by solid accent colour at the same size
                // and weight, so it matches the other cards' focus colour.
                Text(
                    title,
                    color = CyanAccent,
                    fontWeight = FontWeight.ExtraBold,
                    style = MaterialTheme.typography.titleLarge
                )
            } else {
                // Plain entries use the smaller bodyLarge style and turn accent-coloured and bold
                // when either focused or current.
                Text(
                    title,
                    style = MaterialTheme.typography.bodyLarge,
                    color = if (isFocused || isCurrentSection) CyanAccent else Color.White,
                    fontWeight = if (isFocused || isCurrentSection) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
    }
}
