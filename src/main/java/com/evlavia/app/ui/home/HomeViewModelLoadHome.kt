package com.evlavia.app.ui.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal suspend fun HomeViewModel.loadHomeData(scope: CoroutineScope, showLoading: Boolean) {
    if (showLoading) _uiState.update { it.copy(isLoading = true) }
    lastLoadTime = System.currentTimeMillis()
    vodRepository.clearCache()
    seriesRepository.clearCache()
    liveRepository.clearCache()

    // Not awaited, so clearing isLoading never waits for extras.
    scope.launch {
        refreshExtras()
    }

    // 1. Buscar categorías de películas una sola vez y reutilizarlas en todas las secciones.
    val vodCats = runCatching { vodRepository.getCategories() }.getOrElse { emptyList() }
    // A failed fetch stores an empty list, which leaves every movie pool and top10 empty.
    categoriesCache = vodCats

    // 2. Elegir 2 categorías aleatorias para VOD y 1 para series,
    //    y obtener las películas de esas categorías.
    val vodCat1 = categoriesCache.filter { it.categoryName.isNotBlank() }.randomOrNull()
    val vodMoviesPool =
            vodCat1?.let { runCatching { vodRepository.getStreams(it.categoryId) }.getOrElse { emptyList() } }
                    ?: emptyList()

    // With only one usable category this falls back to vodCat1, so both pools can be the same
    // list. The distinctBy below removes those duplicate streams.
    val vodCat2 = categoriesCache.filter { it.categoryId != vodCat1?.categoryId && it.categoryName.isNotBlank() }.randomOrNull() ?: vodCat1
    val top10VodPool =
            vodCat2?.let { runCatching { vodRepository.getStreams(it.categoryId) }.getOrElse { emptyList() } }
                    ?: emptyList()

    // Set global de películas, usado también para el hero.
    allMoviesCache = (vodMoviesPool + top10VodPool).distinctBy { it.streamId }

    // Series: 1 categoría aleatoria y sus streams normales.
    val allSeriesCats = runCatching { seriesRepository.getCategories() }.getOrElse { emptyList() }
    val seriesCat     = allSeriesCats.randomOrNull()
    val seriesPool = seriesCat?.let { runCatching { seriesRepository.getSeries(it.categoryId) }.getOrElse { _ -> emptyList() } } ?: emptyList()

    // 3. Recientes: recientes basados en el pool de VOD, y las series recientes
    //    del pool exclusivo de series.
    val recentMovies = top10VodPool.sortedByDescending { vod ->
        vod.releaseDate
    }.take(50)
    // Sorting before distinctBy keeps the newest entry for each seriesId.
    val recentSeries = seriesPool.sortedByDescending { s ->
        s.releaseDate
    }.distinctBy { it.seriesId }.take(100)

    val initialTop10 = recentMovies.map { vod ->
        Top10Movie(
            vod.streamId,
            vod.tmdbId?.toIntOrNull() ?: 0,
            vod.name,
            vod.streamIcon,
            null,
            null,
            vod.rating5based,
            null,
            null,
            true
        )
    }

    // Pre-cargar datos de Eventos y Top canales antes de mostrar
    val evts = loadEvents()
    val chs = loadTopChannels()

    // 1. Generar recomendadas ANTES de cancelar loading
    val (recommended, genre) = pickRandomGenre()

    // 2. Desactivar loading con TODOS los datos preparados
    _uiState.update {
        it.copy(
            top10 = initialTop10,
            recommendedMovies = recommended,
            recommendedGenre = genre,
            recentSeries = recentSeries,
            events = evts,
            topChannels = chs,
            isLoading = false
        )
    }

    // Each enrichment runs concurrently on the scope. awaitAll keeps the order of recentMovies. If
    // any call throws, awaitAll rethrows and top10 keeps the unenriched list.
    val enrichedTop10 = recentMovies.map { vod ->
            scope.async { enrichTop10Movie(vod) }
        }.awaitAll()

    _uiState.update { it.copy(top10 = enrichedTop10) }

    // If there are no movies, hero keeps its previous value.
    val heroMovie = allMoviesCache.shuffled().firstOrNull()
    if (heroMovie != null) {
        val tmdbInfo = searchTmdbForMovie(heroMovie.name)
        _uiState.update { it.copy(hero = HeroItem(heroMovie, tmdbInfo)) }
    }
}
