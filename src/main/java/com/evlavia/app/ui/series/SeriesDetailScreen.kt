/*
 * Shows the detail page of one series and lets the user pick a season, play an episode, choose
 * preferred audio and subtitle codes and toggle the favorite flag. SeriesDetailScreen reads
 * everything from SeriesViewModel.detailState and sends user actions back to the view model. It
 * also holds the picker selections and picker visibility locally in remembered state. Two focus
 * requesters and a bring-into-view requester tie focus handling to the first season card and the
 * first episode card, so a remote or keyboard user lands on sensible targets. SeasonCard and
 * EpisodeCard are stateless apart from tracking their own focus, which drives their borders and
 * text colors.
 */
package com.evlavia.app.ui.series

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.evlavia.app.data.model.Episode
import com.evlavia.app.data.model.SeasonData
import com.evlavia.app.data.model.TmdbSeason
import com.evlavia.app.data.model.TmdbTvResponse
import com.evlavia.app.ui.components.XuiActionButton
import com.evlavia.app.ui.components.XuiTrackChip
import com.evlavia.app.ui.theme.XuiCyan
import com.evlavia.app.ui.theme.XuiGold
import com.evlavia.app.ui.theme.XuiTextDim
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Entry composable for the series page; onPlay is only handed on to playEpisode when an episode
 * card is clicked, so its four arguments are filled there, not here.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SeriesDetailScreen(
    seriesId: Int,
    onPlay: (Int, String, String, String?) -> Unit,
    viewModel: SeriesViewModel = hiltViewModel(),
) {
    // Every redraw below reads this one snapshot; loading, series data, seasons, episodes,
    // progress and favorite status all come from it.
    val state by viewModel.detailState.collectAsState()
    val scope = rememberCoroutineScope()

    // Hold language codes, not labels: "" means Auto for audio and Ninguno for subtitles, and the
    // labels are derived further down.
    var selectedAudioLabel by remember { mutableStateOf("") }
    var selectedSubtitle by remember { mutableStateOf("") }
    // At most one picker is open at a time, because each toggle button also closes the other
    // picker.
    var showAudioPicker by remember { mutableStateOf(false) }
    var showSubtitlePicker by remember { mutableStateOf(false) }

    // The season requester is attached only to the card at index 0, and the episode requester only
    // to the episode at index 0; while nothing carries them, requestFocus throws, which is why
    // every call is wrapped in runCatching.
    val firstSeasonFocus = remember { FocusRequester() }
    val firstEpisodeFocus = remember { FocusRequester() }
    // Scrolls the outer vertical Column so that the first episode becomes visible after a season
    // change.
    val firstEpisodeBringIntoView = remember { BringIntoViewRequester() }

    // Track if initial season load is done (the first load does not move focus to episodes)
    var hasLoadedSeasonOnce by remember { mutableStateOf(false) }

    // Focus al primer season al cargar
    LaunchedEffect(state.seasons.isNotEmpty()) {
        // The key is the boolean, so this runs once when seasons first become non-empty and again
        // only if the list empties and refills, not on every new list.
        if (state.seasons.isNotEmpty()) {
            delay(200) // Breve delay para que la UI se estabilice
            // During loading, or while series is null, the screen returns early and the first
            // season card is never composed, so the failure is swallowed instead of crashing.
            runCatching { firstSeasonFocus.requestFocus() }
        }
    }

    // Focus al primer episodio cuando la seleccion cambia
    // En la carga inicial solo se marca; en cambios de temporada se enfoca tras un delay
    LaunchedEffect(state.selectedSeason) {
        // The first non-null selectedSeason is presumably the one picked during loading, and it
        // only sets the flag, leaving focus on the season row. Each later change moves focus down
        // to the episodes. Re-selecting the same number does not change the key and therefore
        // triggers nothing.
        if (state.selectedSeason != null) {
            // If selectedSeason changes again during the delays, the effect restarts and the
            // pending focus request from the previous run is cancelled.
            if (!hasLoadedSeasonOnce) {
                // Primera carga: solo se marca, sin mover el foco
                hasLoadedSeasonOnce = true
            } else {
                // Cambiando de temporada: pequeño delay para que la UI se actualice
                delay(200)
                // The 200 ms wait gives the new episode list time to compose, so that index 0
                // actually carries firstEpisodeFocus.
                runCatching { firstEpisodeFocus.requestFocus() }
                // Also bring the first episode into view
                delay(50)
                // Focus alone may not scroll the parent Column far enough, so the first episode is
                // explicitly brought into view once focus has settled.
                runCatching { firstEpisodeBringIntoView.bringIntoView() }
            }
        }
    }

    // Restarts only when seriesId changes, not on recomposition.
    LaunchedEffect(seriesId) {
        viewModel.loadSeriesDetail(seriesId)
        // The stored audio and subtitle codes are read after loadSeriesDetail returns and
        // overwrite any local picks made earlier for the same screen instance.
        selectedAudioLabel = viewModel.getPreferredAudio()
        selectedSubtitle = viewModel.getPreferredSubtitle()
    }

    // The LaunchedEffects above are declared before this early return, so they stay active while
    // the spinner is shown.
    if (state.isLoading) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = XuiCyan)
        }
        // Nothing below is composed during loading, including the focus targets.
        return
    }

    // With loading finished but no series, the screen draws nothing at all.
    val series = state.series ?: return
    // TMDB data is optional throughout. Each field below falls back to the series data or is
    // hidden when tmdb or the field is null.
    val tmdb: TmdbTvResponse? = state.tmdbInfo

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart
    ) {
        // Backdrop de fondo
        if (tmdb?.backdropPath != null) {
            // The backdrop is drawn first in the Box, so the scrolling Column composed later
            // paints over it.
            AsyncImage(
                model = "https://image.tmdb.org/t/p/w1280${tmdb.backdropPath}",
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp),
                contentScale = ContentScale.Crop
            )
            // A gradient from transparent to the background color, laid over the same 300 dp,
            // blends the image into the page so the text on top stays readable.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(300.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                MaterialTheme.colorScheme.background.copy(alpha = 0.8f),
                                MaterialTheme.colorScheme.background
                            )
                        )
                    )
            )
        }

        // The whole page scrolls as one Column, episodes included, which is what
        // firstEpisodeBringIntoView scrolls.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(start = 32.dp, end = 32.dp, top = 40.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // ── Info principal: Poster + Metadatos ──
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top
            ) {
                // Poster (compacto)
                val posterUrl = if (tmdb?.posterPath != null)
                    "https://image.tmdb.org/t/p/w500${tmdb.posterPath}"
                else series.cover
                // The TMDB poster at width 500 is preferred, with series.cover as the fallback; a
                // null URL leaves the 120×180 slot empty.
                AsyncImage(
                    model = posterUrl,
                    contentDescription = series.name,
                    modifier = Modifier
                        .width(120.dp)
                        .height(180.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Crop
                )

                Spacer(Modifier.width(16.dp))

                // Columna de metadatos
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Logo o título
                    val logo = tmdb?.images?.logos?.firstOrNull {
                        // Takes the first logo in list order whose language is es, en or null, so
                        // an en logo listed before an es one wins.
                        it.language == "es" || it.language == "en" || it.language == null
                    }
                    // A logo entry without a file path falls back to the text title, the same as
                    // having no logo at all.
                    if (logo?.filePath != null) {
                        AsyncImage(
                            model = "https://image.tmdb.org/t/p/w300${logo.filePath}",
                            contentDescription = null,
                            modifier = Modifier
                                .height(50.dp)
                                .padding(bottom = 4.dp),
                            contentScale = ContentScale.Fit
                        )
                    } else {
                        // Prefers the TMDB name and falls back to series.name.
                        Text(
                            text = tmdb?.name ?: series.name,
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleLarge
                        )
                    }

                    Spacer(Modifier.height(4.dp))

                    // Info línea: Año | X temporadas | ⭐ rating
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // take(4) keeps the leading year digits of firstAirDate; a string shorter
                        // than four characters is shown whole.
                        val year = tmdb?.firstAirDate?.take(4)
                        if (year != null) {
                            Text(
                                text = year,
                                color = XuiGold,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        // Prefers the TMDB season count and otherwise counts the loaded seasons;
                        // the plural word is used even for a count of 1.
                        Text(
                            text = "${tmdb?.numberOfSeasons ?: state.seasons.size} temporadas",
                            color = XuiTextDim,
                            style = MaterialTheme.typography.bodySmall
                        )
                        // A rating of 0 is treated as unrated and hidden. Otherwise it is
                        // formatted with one decimal in the default locale, so 7.46 becomes 7.5,
                        // or 7,5 under a Spanish locale.
                        tmdb?.voteAverage?.let {
                            if (it > 0) {
                                Text(
                                    text = "⭐ ${"%.1f".format(it)}",
                                    color = XuiGold,
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                    }

                    // Géneros
                    val genres =
                        tmdb?.genres?.joinToString(" • ", transform = GenreNameSelector)
                    // Hidden only when tmdb or its genres list is null; an empty list joins to an
                    // empty string and still draws an empty Text.
                    if (genres != null) {
                        Text(
                            text = genres,
                            color = XuiTextDim,
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.padding(top = 4.dp)
                        )
                    }

                    Spacer(Modifier.height(4.dp))

                    // Sinopsis
                    Text(
                        text = tmdb?.overview ?: series.plot ?: "",
                        color = Color.White.copy(alpha = 0.9f),
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodySmall
                    )

                    // Reparto
                    if (!series.cast.isNullOrBlank()) {
                        // Cast is shown only when it has non-whitespace content, capped at two
                        // lines.
                        Text(
                            text = "Reparto: ${series.cast}",
                            color = XuiTextDim,
                            maxLines = 2,
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.padding(top = 6.dp)
                        )
                    }

                    Spacer(Modifier.height(6.dp))

                    // ── Botones de audio y subtítulos ──
                    val currentAudioLabel = when (selectedAudioLabel) {
                        "spa" -> "Español"; "lat" -> "Latino"; "eng" -> "Inglés"; else -> "Auto"
                    }
                    // Like the audio mapping above, the label is derived from the stored code:
                    // "spa" gives Español, "eng" gives Inglés, and any other code, including "",
                    // gives Ninguno.
                    val currentSubLabel = when (selectedSubtitle) {
                        "spa" -> "Español"; "eng" -> "Inglés"; else -> "Ninguno"
                    }

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each button flips its own picker and closes the other, so a second press
                        // on the same button closes its picker.
                        XuiActionButton(
                            text = "Audio: $currentAudioLabel",
                            onClick = { showAudioPicker = !showAudioPicker; showSubtitlePicker = false }
                        )
                        XuiActionButton(
                            text = "Sub: $currentSubLabel",
                            onClick = { showSubtitlePicker = !showSubtitlePicker; showAudioPicker = false }
                        )
                    }

                    // The chip row only appears while showAudioPicker is true, directly below the
                    // two buttons.
                    if (showAudioPicker) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                            modifier = Modifier.padding(top = 4.dp)
                        ) {
                            // The option codes match the when mapping above; "" stands for Auto.
                            // The chip whose code equals the current selection is shown as
                            // selected.
                            listOf(
                                "" to "Auto",
                                "spa" to "Español",
                                "eng" to "Inglés",
                                "lat" to "Latino"
                            ).forEach { (code, label) ->
                                val isSelected = selectedAudioLabel == code
                                // A pick updates the local label right away, persists the code
                                // through the view model and closes the picker.
                                XuiTrackChip(
                                    text = label,
                                    selected = isSelected,
                                    onClick = {
                                        selectedAudioLabel = code
                                        viewModel.savePreferredAudio(code)
                                        showAudioPicker = false
                                    }
                                )
                            }
                        }
                    }

                    // The subtitle picker mirrors the audio picker, with "" meaning Ninguno and no
                    // Latino option.
                    if (showSubtitlePicker) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                            modifier = Modifier.padding(top = 4.dp)
                        ) {
                            listOf(
                                "" to "Ninguno",
                                "spa" to "Español",
                                "eng" to "Inglés"
                            ).forEach { (code, label) ->
                                val isSelected = selectedSubtitle == code
                                // A pick updates the local code, persists it and closes the
                                // picker.
                                XuiTrackChip(
                                    text = label,
                                    selected = isSelected,
                                    onClick = {
                                        selectedSubtitle = code
                                        viewModel.savePreferredSubtitle(code)
                                        showSubtitlePicker = false
                                    }
                                )
                            }
                        }
                    }

                    Spacer(Modifier.height(4.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Label and icon follow state.isFavorite, so the button changes only after
                        // the view model publishes the toggled value.
                        XuiActionButton(
                            text = if (state.isFavorite) "Quitar favorito" else "Favorito",
                            icon = if (state.isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                            onClick = { viewModel.toggleFavorite() }
                        )
                    }
                }
            }

            // ── Temporadas fila horizontal ──
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Temporadas",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(Modifier.height(8.dp))

                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // A card is selected when its seasonNumber equals state.selectedSeason. When
                    // that is null, no card is highlighted.
                    state.seasons.forEachIndexed { idx, season ->
                        val isSelectedSeason = state.selectedSeason?.let { selectedNumber ->
                            selectedNumber == season.seasonNumber
                        } ?: false
                        // Only the first card gets firstSeasonFocus, the target of the initial
                        // focus effect; clicking a card asks the view model to switch seasons.
                        SeasonCard(
                            season = season, tmdbSeasons = tmdb?.seasons,
                            isSelected = isSelectedSeason,
                            onClick = { viewModel.selectSeason(season.seasonNumber) },
                            modifier = if (idx == 0) Modifier.focusRequester(firstSeasonFocus) else Modifier
                        )
                    }
                }

                // ── Episodios ──
                Spacer(Modifier.height(16.dp))
                // Falls back to showing season 1 while no season is selected.
                Text(
                    text = "Episodios - Temporada ${state.selectedSeason ?: 1}",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
            }

            // Episodios directamente en la columna principal
            state.episodes.forEachIndexed { idx, ep ->
                val epId = ep.id?.toIntOrNull()
                // An id that does not parse as an Int has no progress, and neither does an id
                // missing from the map.
                val epProgress = if (epId != null) state.episodeProgress[epId] else null
                // Progress is the watched fraction. For example, position 1350 and duration 1500
                // give 0.9.
                val progress =
                    if (epProgress != null && epProgress.duration > 0) {
                        // The duration > 0 check keeps a zero duration from producing a division
                        // by zero; that case yields null and shows no bar.
                        epProgress.position.toFloat() / epProgress.duration.toFloat()
                    } else null

                // The first episode carries both the focus requester and the bring-into-view
                // requester used by the season-change effect.
                EpisodeCard(
                    episode = ep,
                    progress = progress,
                    modifier = if (idx == 0) Modifier
                        .focusRequester(firstEpisodeFocus)
                        .bringIntoViewRequester(firstEpisodeBringIntoView)
                    else Modifier,
                    onPlay = {
                        scope.launch {
                            // Runs in the screen's coroutine scope. It receives a new MutableState
                            // wrapping the state value captured when this card was composed,
                            // together with the episode, seriesId and onPlay.
                            playEpisode(
                                viewModel,
                                ep,
                                seriesId,
                                onPlay,
                                mutableStateOf(state)
                            )
                        }
                    }
                )
            }
        }
    }
}

/**
 * One season in the horizontal row: a 160 dp wide poster card with the season name below it. The
 * caller's modifier goes on the Card so that the focus requester attaches to the focusable
 * element.
 */
@Composable
private fun SeasonCard(
    season: SeasonData,
    tmdbSeasons: List<TmdbSeason>?,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Updated by onFocusChanged on the Card and drives both the border and the name color.
    var isFocused by remember { mutableStateOf(false) }
    // Matches the TMDB season by seasonNumber; no match, or a null list, falls back to the
    // season's own cover.
    val tmdbSeason = tmdbSeasons?.find { it.seasonNumber == season.seasonNumber }

    Column(
        modifier = Modifier.width(160.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Clicking delegates to the caller, and the caller's modifier is chained before the size
        // and focus modifiers.
        Card(
            onClick = onClick,
            modifier = modifier
                .fillMaxWidth()
                .height(240.dp)
                .onFocusChanged { isFocused = it.isFocused },
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface
            ),
            // Focus takes priority over selection; selection uses a dimmed border.
            border = if (isFocused) BorderStroke(2.dp, XuiCyan) else if (isSelected) BorderStroke(2.dp, XuiCyan.copy(alpha = 0.5f)) else null
        ) {
            // Prefers the TMDB season poster at width 500 and otherwise uses season.cover.
            val posterUrl = tmdbSeason?.posterPath?.let { "https://image.tmdb.org/t/p/w500$it" }
                ?: season.cover
            AsyncImage(
                model = posterUrl,
                contentDescription = season.name,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        // Falls back to T followed by the number, e.g. T2, when the season has no name. The name
        // is cyan when the card is focused or selected.
        Text(
            text = season.name ?: "T${season.seasonNumber}",
            color = if (isFocused || isSelected) XuiCyan else Color.White,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

// Episode card: image, title, duration, plot and watch progress; a cyan border
// is shown while the card has focus.
@Composable
private fun EpisodeCard(
    episode: Episode,
    progress: Float? = null,
    modifier: Modifier = Modifier,
    onPlay: () -> Unit,
) {
    // Set by onFocusChanged and used for both the border and the title color.
    var isFocused by remember { mutableStateOf(false) }

    // The caller's modifier comes first, so the requesters attached to the first episode act on
    // this focusable Card.
    Card(
        onClick = onPlay,
        modifier = modifier.fillMaxWidth()
            .onFocusChanged { isFocused = it.isFocused },
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = if (isFocused) BorderStroke(2.dp, XuiCyan) else null,
    ) {
        Column {
            Row(
                modifier = Modifier.padding(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // movieImage is preferred, with coverBig as the fallback.
                val imageUrl = episode.info?.movieImage ?: episode.info?.coverBig
                // With no usable image, both the image and its spacer are skipped, so the text
                // starts at the card's left padding.
                if (!imageUrl.isNullOrBlank()) {
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = null,
                        modifier = Modifier.width(160.dp).height(90.dp),
                        contentScale = ContentScale.Crop,
                    )
                    Spacer(Modifier.width(12.dp))
                }
                Column(modifier = Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // With episodeNum 3 and no title, this reads "E3 - Episodio 3"; the line
                        // is cut to one line.
                        Text(
                            "E${episode.episodeNum} - ${episode.title ?: "Episodio ${episode.episodeNum}"}",
                            modifier = Modifier.weight(1f),
                            color = if (isFocused) XuiCyan else Color.White,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // The check mark needs strictly more than 90 % watched; exactly 0.9, as in
                        // the 1350/1500 example, shows no mark.
                        if (progress != null && progress > 0.9f) {
                            Spacer(Modifier.width(6.dp))
                            Icon(
                                Icons.Default.CheckCircle,
                                contentDescription = "Visto",
                                modifier = Modifier.size(18.dp),
                                tint = XuiCyan,
                            )
                        }
                    }
                    // Duration is shown exactly as provided, and the Text is skipped when it is
                    // null.
                    episode.info?.duration?.let {
                        Text(it, color = Color.White.copy(alpha = 0.5f), style = MaterialTheme.typography.labelSmall)
                    }
                    episode.info?.plot?.let {
                        Text(
                            it,
                            color = Color.White.copy(alpha = 0.7f),
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.padding(top = 4.dp),
                        )
                    }
                }
            }
            // The 3 dp bar appears only after some progress, so a position of 0 draws no empty
            // bar; the value is passed as a lambda, as the progress parameter expects.
            if (progress != null && progress > 0f) {
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier.fillMaxWidth().height(3.dp),
                    color = XuiCyan,
                    trackColor = Color.White.copy(alpha = 0.2f),
                )
            }
        }
    }
}
