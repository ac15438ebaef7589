/*
 * Renders the detail page for one movie chosen by its stream id, reading everything from the view
 * model's detail state and drawing a loading spinner, then the full page once a movie is present.
 * TMDB data (backdrop, poster, logo, metadata, cast) is preferred wherever it is non-null, with
 * the stream's own icon, name and VOD info as fallbacks. Audio and subtitle choices live in local
 * remembered state seeded from the view model's saved preferences, and each pick is written back
 * through it. Play runs in a coroutine scope tied to this composition, while favorite toggling and
 * actor taps go straight to the view model or caller callbacks.
 */
package com.evlavia.app.ui.movies

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.evlavia.app.ui.components.XuiActionButton
import com.evlavia.app.ui.components.XuiTrackChip
import com.evlavia.app.ui.theme.XuiCyan
import com.evlavia.app.ui.theme.XuiGold
import com.evlavia.app.ui.theme.XuiTextDim
import kotlinx.coroutines.launch

@Composable
fun MovieDetailScreen(
    streamId: Int,
    onPlay: (title: String, url: String, icon: String?) -> Unit,
    onActorSelected: (personId: Int, personName: String, profilePath: String?) -> Unit = { _, _, _ -> },
    viewModel: MoviesViewModel = hiltViewModel(),
) {
    // Every new detailState value recomposes the whole screen, so loading, favorite and
    // watch-history changes show up without any further wiring here.
    val state by viewModel.detailState.collectAsState()
    val scope = rememberCoroutineScope()
    // These four remembers sit above both early returns, so their slots are kept while the loading
    // branch is shown; being plain remember, they are lost on configuration change and re-seeded
    // by the effect below.
    var selectedAudio by remember { mutableStateOf("") }
    var selectedSubtitle by remember { mutableStateOf("") }
    var showAudioPicker by remember { mutableStateOf(false) }
    var showSubtitlePicker by remember { mutableStateOf(false) }

    // Keyed on streamId, so a new id cancels the running effect and starts it again; the
    // preference reads run after loadMovieDetail, in the same coroutine.
    LaunchedEffect(streamId) {
        viewModel.loadMovieDetail(streamId)
        selectedAudio = viewModel.getPreferredAudio()
        selectedSubtitle = viewModel.getPreferredSubtitle()
    }

    // While loading, only the spinner is emitted and the rest of the body is skipped.
    if (state.isLoading) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = XuiCyan)
        }
        return
    }

    // With loading finished but no movie in state, the screen renders nothing at all.
    val movie = state.movie ?: return
    val tmdbInfo = state.tmdbInfo
    val vodInfo = state.vodInfo

    Box(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart
    ) {
        // Backdrop
        if (tmdbInfo?.backdropPath != null) {
            // The backdrop is drawn only when TMDB supplies a path; the w1280 segment asks TMDB's
            // image service for the 1280-wide variant.
            AsyncImage(
                model = "https://image.tmdb.org/t/p/w1280${tmdbInfo.backdropPath}",
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(380.dp),
                contentScale = ContentScale.Crop
            )
            // The four colour stops are evenly spaced: clear for the top third, 70% background at
            // two thirds, solid background at the bottom, so the content overlapping the lower
            // part stays readable.
            Box(
                Modifier.fillMaxWidth().height(380.dp).background(
                    Brush.verticalGradient(listOf(
                        Color.Transparent, Color.Transparent,
                        MaterialTheme.colorScheme.background.copy(alpha = 0.7f),
                        MaterialTheme.colorScheme.background
                    ))
                )
            )
        }

        // The 180dp top padding starts the content 200dp above the bottom of the 380dp backdrop,
        // and the whole column scrolls over it.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                .padding(start = 32.dp, top = 180.dp, end = 32.dp, bottom = 32.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The poster uses the TMDB w500 image when a poster path exists, otherwise the stream
            // icon, which may itself be null.
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                // Poster
                AsyncImage(
                    model = if (tmdbInfo?.posterPath != null) "https://image.tmdb.org/t/p/w500${tmdbInfo.posterPath}" else movie.streamIcon,
                    contentDescription = movie.name,
                    modifier = Modifier.width(160.dp).height(240.dp).clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Crop
                )
                Spacer(Modifier.width(24.dp))
                // weight(1f) gives the text column all the width left after the 160dp poster and
                // the 24dp spacer.
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                    // Logo TMDB o título
                    val logo = tmdbInfo?.images?.logos?.firstOrNull { 
                        // The first logo in list order that is language-neutral, Spanish or
                        // English wins; the list order decides, not a ranking among those
                        // languages.
                        it.language == null || it.language == "es" || it.language == "en" 
                    }
                    if (logo?.filePath != null) {
                        AsyncImage(
                            model = "https://image.tmdb.org/t/p/w300${logo.filePath}",
                            contentDescription = null,
                            modifier = Modifier.height(65.dp).padding(bottom = 8.dp),
                            contentScale = ContentScale.Fit
                        )
                    } else {
                        // With no usable logo, the TMDB title is shown, falling back to the stream
                        // name.
                        Text(
                            text = tmdbInfo?.title ?: movie.name,
                            color = Color.White, fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.headlineMedium
                        )
                    }
                    Spacer(Modifier.height(8.dp))

                    // Metadata
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        // Only the first four characters of releaseDate are kept, which is the
                        // year for a year-first date string.
                        tmdbInfo?.releaseDate?.take(4)?.let {
                            Text(it, color = XuiGold, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
                        }
                        // A null runtime counts as 0, so the minutes label is hidden both when it
                        // is missing and when it is zero.
                        if ((tmdbInfo?.runtime ?: 0) > 0) {
                            Text("${tmdbInfo?.runtime} min", color = XuiTextDim, style = MaterialTheme.typography.bodyMedium)
                        }
                        tmdbInfo?.voteAverage?.let {
                            if (it > 0.0) {
                                // One decimal place with the default locale, so 7.46 shows as 7.5,
                                // or 7,5 under a locale with comma decimals; a rating of 0.0 is
                                // hidden.
                                Text("⭐ ${"%.1f".format(it)}", color = XuiGold, style = MaterialTheme.typography.bodyMedium)
                            }
                        }
                    }

                    // Géneros
                    tmdbInfo?.genres?.joinToString(" • ", transform = GenreNameFormatter())?.let {
                        // A null genre list shows nothing, but an empty list still emits an empty
                        // Text with its top padding.
                        Text(it, color = XuiTextDim, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 4.dp))
                    }

                    Spacer(Modifier.height(12.dp))
                    // The fallback chain only skips nulls: an empty TMDB overview still wins over
                    // the VOD description and plot.
                    Text(
                        text = tmdbInfo?.overview ?: vodInfo?.info?.description ?: vodInfo?.info?.plot ?: "",
                        color = Color.White.copy(alpha = 0.9f), style = MaterialTheme.typography.bodyMedium,
                        maxLines = 6
                    )
                    Spacer(Modifier.height(20.dp))

                    // Barra de progreso de reproducción
                    val watchHistory = state.watchHistory
                    // The bar needs both a positive position and a positive duration, which also
                    // keeps the division below from dividing by zero.
                    if (watchHistory != null && watchHistory.position > 0 && watchHistory.duration > 0) {
                        // For example, position 1,800,000 of duration 5,400,000 gives progress
                        // 0.333, and the remaining 3,600,000 divided by 60,000 gives 60 min.
                        val progress = watchHistory.position.toFloat() / watchHistory.duration.toFloat()
                        // Integer division truncates, so less than a full minute left gives 0 and
                        // the label at the remainingMin check is hidden.
                        val remainingMin = ((watchHistory.duration - watchHistory.position) / 60_000).toInt()
                        Column(Modifier.padding(bottom = 12.dp)) {
                            // coerceIn keeps the bar valid even if a stored position exceeds the
                            // duration.
                            LinearProgressIndicator(
                                progress = { progress.coerceIn(0f, 1f) },
                                modifier = Modifier.fillMaxWidth(0.6f).height(4.dp),
                                color = XuiCyan,
                                trackColor = Color.White.copy(alpha = 0.2f)
                            )
                            if (remainingMin > 0) {
                                Text(
                                    text = "$remainingMin min restantes",
                                    color = XuiTextDim,
                                    style = MaterialTheme.typography.labelSmall,
                                    modifier = Modifier.padding(top = 4.dp)
                                )
                            }
                        }
                    }

                    // Audio y Subtítulos
                    val audioName = when (selectedAudio) { "spa" -> "Español"; "eng" -> "Inglés"; "lat" -> "Latino"; else -> "Auto" }
                    val subName = when (selectedSubtitle) { "spa" -> "Español"; "eng" -> "Inglés"; else -> "Ninguno" }

                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                        // Each button toggles its own picker and closes the other, so at most one
                        // picker row is open at a time.
                        XuiActionButton("Audio: $audioName") { showAudioPicker = !showAudioPicker; showSubtitlePicker = false }
                        XuiActionButton("Sub: $subName") { showSubtitlePicker = !showSubtitlePicker; showAudioPicker = false }
                    }

                    if (showAudioPicker) {
                        Row(Modifier.padding(top = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                            // Choosing a chip updates local state first, so the label changes at
                            // once, then persists the choice and closes the row.
                            listOf("" to "Auto", "spa" to "Español", "eng" to "Inglés", "lat" to "Latino").forEach { (v, l) ->
                                XuiTrackChip(l, selectedAudio == v) { selectedAudio = v; viewModel.savePreferredAudio(v); showAudioPicker = false }
                            }
                        }
                    }
                    if (showSubtitlePicker) {
                        Row(Modifier.padding(top = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                            listOf("" to "Ninguno", "spa" to "Español", "eng" to "Inglés").forEach { (v, l) ->
                                XuiTrackChip(l, selectedSubtitle == v) { selectedSubtitle = v; viewModel.savePreferredSubtitle(v); showSubtitlePicker = false }
                            }
                        }
                    }

                    Spacer(Modifier.height(8.dp))

                    // Acciones
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                        // The label only says Continuar when a history entry with a positive
                        // position exists; the duration is not checked here.
                        XuiActionButton(
                            if (watchHistory != null && watchHistory.position > 0) "Continuar" else "Reproducir",
                            Icons.Default.PlayArrow, isPrimary = true
                        ) {
                            // The launched job belongs to the remembered scope, so it is cancelled
                            // if this screen leaves the composition.
                            scope.launch {
                                // A missing container extension falls back to mp4.
                                playMovie(viewModel, movie.copy(containerExtension = movie.containerExtension ?: "mp4"), onPlay)
                            }
                        }
                        // Label and icon come from state.isFavorite, so they change only once the
                        // view model publishes the toggled state.
                        XuiActionButton(if (state.isFavorite) "Quitar favorito" else "Favorito", if (state.isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder) {
                            viewModel.toggleFavorite()
                        }
                    }

                    // Créditos
                    val cast = state.cast
                    // The whole Reparto block, heading and spacers included, is skipped for an
                    // empty cast.
                    if (cast.isNotEmpty()) {
                        Spacer(Modifier.height(16.dp))
                        Text("Reparto", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                        Spacer(Modifier.height(8.dp))
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            items(cast) { member ->
                                var isFocused by remember { mutableStateOf(false) }
                                val personId = member.id
                                val name = member.name
                                // Only members with a profile path get a TMDB w200 image URL; the
                                // rest get the initial placeholder below.
                                val profile = if (member.profilePath != null) "https://image.tmdb.org/t/p/w200${member.profilePath}" else null

                                // onFocusChanged sits before clickable so it observes the focus of
                                // the clickable's own focus target, and the border is drawn
                                // outside the inner 4dp padding.
                                Column(
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                    modifier = Modifier
                                        .width(80.dp)
                                        .clip(RoundedCornerShape(8.dp))
                                        .border(2.dp, if (isFocused) XuiCyan else Color.Transparent, RoundedCornerShape(8.dp))
                                        .onFocusChanged { isFocused = it.isFocused }
                                        .clickable(onClick = ActorClickAction(onActorSelected, member))
                                        .padding(4.dp)
                                ) {
                                    Box(
                                        modifier = Modifier
                                            .size(64.dp)
                                            .clip(CircleShape)
                                            .background(MaterialTheme.colorScheme.surface),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        if (profile != null) {
                                            AsyncImage(
                                                model = profile, contentDescription = name,
                                                modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop
                                            )
                                        } else {
                                            // A null name shows "?", otherwise its first character
                                            // uppercased.
                                            Text((name ?: "?").take(1).uppercase(), color = XuiTextDim, fontWeight = FontWeight.Bold)
                                        }
                                    }
                                    Text(name ?: "", color = Color.White, style = MaterialTheme.typography.labelSmall, maxLines = 1, modifier = Modifier.padding(top = 4.dp))
                                    member.character?.let {
                                        Text(it, color = XuiTextDim, style = MaterialTheme.typography.labelSmall, maxLines = 1)
                                    }
                                }
                            }
                        }
                    }
                    
                    // Director and genre come from the VOD info and show only when not blank; this
                    // genre line can appear alongside the TMDB genre list above.
                    vodInfo?.info?.director?.let {
                        if (it.isNotBlank())
                            Text("Director: $it", color = XuiTextDim, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 4.dp))
                    }
                    vodInfo?.info?.genre?.let {
                        if (it.isNotBlank())
                            Text("Género: $it", color = XuiTextDim, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 4.dp))
                    }
                }
            }
        }
    }
}
