/*
 * Fetches series categories, series lists and series details from the XUI API with the current
 * session's credentials, keeping categories and each category's series list in memory.
 * getCategories records which categories are adult and drops them. getSeries loads categories
 * first when needed, so adult series can be filtered out. clearCache resets all three cached
 * fields together.
 */
package com.evlavia.app.data.repository

import com.evlavia.app.data.api.XuiApiService
import com.evlavia.app.data.model.Category
import com.evlavia.app.data.model.SeriesInfo
import com.evlavia.app.data.model.SeriesItem
import com.evlavia.app.data.model.UserSession
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SeriesRepository @Inject constructor(
    private val xuiApi: XuiApiService,
    private val authRepository: AuthRepository,
) {
    private var cachedCategories: List<Category>? = null
    /**
     * The null key holds the list requested without a category id.
     */
    private val cachedSeries = mutableMapOf<String?, List<SeriesItem>>()
    private var adultCategoryIds: Set<String> = emptySet()

    fun clearCache() {
        cachedCategories = null
        cachedSeries.clear()
        adultCategoryIds = emptySet()
    }

    suspend fun getCategories(): List<Category> {
        cachedCategories?.let { return it }
        val session = authRepository.getSession()
        val rawCategories = xuiApi.getSeriesCategories(
            username = session.username,
            password = session.password,
        )

        adultCategoryIds = AdultContentFilter.adultCategoryIds(rawCategories)

        val filtered = AdultContentFilter.filterCategories(rawCategories)

        cachedCategories = filtered

        return filtered
    }

    suspend fun getSeries(categoryId: String?): List<SeriesItem> {
        cachedSeries[categoryId]?.let { return it }
        // This runs only when categories were never fetched, so adultCategoryIds is filled before
        // filtering.
        if (adultCategoryIds.isEmpty() && cachedCategories == null) {
            getCategories()
        }

        val session = authRepository.getSession()

        val result = xuiApi.getSeries(
            username = session.username,
            password = session.password,
            categoryId = categoryId,
        )

        // Series with a null categoryId are kept.
        val filtered = result.filterNot { it.categoryId in adultCategoryIds }

        cachedSeries[categoryId] = filtered
        return filtered
    }

    suspend fun getSeriesInfo(seriesId: Int): SeriesInfo {
        val session = authRepository.getSession()
        return xuiApi.getSeriesInfo(
            username = session.username,
            password = session.password,
            seriesId = seriesId,
        )
    }

    /**
     * The caller passes the session, so no session lookup or network call happens here.
     */
    fun buildEpisodeUrl(session: UserSession, episodeId: String, extension: String?): String =
        StreamUrlBuilder.seriesUrl(
            session.serverUrl,
            session.username,
            session.password,
            episodeId,
            extension,
        )
}
