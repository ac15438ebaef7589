/*
 * Serves live categories, streams and guide data from the API using the current session's
 * credentials, and keeps adult content out of the regular lists. getCategories caches the filtered
 * categories and records the adult category ids that getStreams filters against, so getStreams
 * loads the categories first when none are cached. Streams are cached per category id until
 * clearCache resets all three fields. The adult methods skip the caches and call the API every
 * time.
 */
package com.evlavia.app.data.repository

import com.evlavia.app.data.api.XuiApiService
import com.evlavia.app.data.model.Category
import com.evlavia.app.data.model.LiveStream
import com.evlavia.app.data.model.UserSession
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LiveRepository @Inject constructor(
    private val xuiApi: XuiApiService,
    private val authRepository: AuthRepository
) {
    private var cachedCategories: List<Category>? = null
    /**
     * Null is a valid key here, and it holds the result of the request made without a category
     * filter.
     */
    private val cachedStreams = mutableMapOf<String?, List<LiveStream>>()
    private var adultCategoryIds: Set<String> = emptySet()

    fun clearCache() {
        cachedCategories = null
        cachedStreams.clear()
        adultCategoryIds = emptySet()
    }

    suspend fun getCategories(): List<Category> {
        cachedCategories?.let { return it }
        val session = authRepository.getSession()
        val all = xuiApi.getLiveCategories(session.username, session.password)
        adultCategoryIds = AdultContentFilter.adultCategoryIds(all)
        val filtered = AdultContentFilter.filterCategories(all)
        cachedCategories = filtered
        return filtered
    }

    suspend fun getStreams(categoryId: String?): List<LiveStream> {
        cachedStreams[categoryId]?.let { return it }
        // This is true only before categories are loaded. A loaded list with no adult categories
        // leaves the set empty but sets the cache, so categories are not fetched again.
        if (adultCategoryIds.isEmpty() && cachedCategories == null) {
            getCategories()
        }
        val session = authRepository.getSession()
        val all = xuiApi.getLiveStreams(session.username, session.password,
            categoryId = categoryId)
        val filtered = all.filter { it.categoryId !in adultCategoryIds }
        cachedStreams[categoryId] = filtered
        return filtered
    }

    suspend fun getEpg(streamId: Int): Map<String, Any> {
        val session = authRepository.getSession()
        return xuiApi.getSimpleDataTable(session.username, session.password,
            streamId = streamId)
    }

    suspend fun getAdultCategories(): List<Category> {
        val session = authRepository.getSession()
        val all = xuiApi.getLiveCategories(session.username, session.password)
        return all.filter { AdultContentFilter.isAdultCategory(it) }
    }

    suspend fun getAdultStreams(categoryId: String?): List<LiveStream> {
        val session = authRepository.getSession()
        val all = xuiApi.getLiveStreams(session.username, session.password,
            categoryId = categoryId)
        // Streams of a given category are returned as they are, with no adult check.
        if (categoryId != null) return all
        // If no category filter, filter by adult category IDs
        val adultIds = AdultContentFilter.adultCategoryIds(
            xuiApi.getLiveCategories(session.username, session.password)
        )
        // Without a category, the categories are fetched again to find the adult ids, so this path
        // makes two API calls.
        return all.filter { it.categoryId in adultIds }
    }

    fun buildLiveUrl(session: UserSession, streamId: Int): String =
        StreamUrlBuilder.liveUrl(session.serverUrl, session.username, session.password, streamId)
}
