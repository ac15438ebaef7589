/*
 * Loads VOD categories, streams and details from the xui API with the current session's
 * credentials, and caches the filtered category list and per-category stream lists in memory.
 * getCategories records the adult category ids that getStreams uses to drop adult streams, so
 * getStreams loads categories first when neither is set yet. The adult methods refetch on every
 * call and bypass the caches.
 */
package com.evlavia.app.data.repository

import com.evlavia.app.data.api.XuiApiService
import com.evlavia.app.data.model.Category
import com.evlavia.app.data.model.UserSession
import com.evlavia.app.data.model.VodInfo
import com.evlavia.app.data.model.VodStream
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class VodRepository @Inject constructor(
    private val xuiApi: XuiApiService,
    private val authRepository: AuthRepository
) {

    private var cachedCategories: List<Category>? = null
    /**
     * Keyed by the requested category id; the null key holds the list fetched without a category.
     */
    private val cachedStreams: MutableMap<String?, List<VodStream>> = mutableMapOf()
    /**
     * Set only as a side effect of getCategories; it stays empty before that, or when no category
     * is adult.
     */
    private var adultCategoryIds: Set<String> = emptySet()

    /**
     * Cached results are returned without checking the session, so this makes the next calls fetch
     * again.
     */
    fun clearCache() {
        cachedCategories = null
        cachedStreams.clear()
        adultCategoryIds = emptySet()
    }

    suspend fun getCategories(): List<Category> {
        cachedCategories?.let { return it }
        val session = authRepository.getSession()
        val all = xuiApi.getVodCategories(session.username, session.password)
        adultCategoryIds = AdultContentFilter.adultCategoryIds(all)
        return AdultContentFilter.filterCategories(all).also {
            cachedCategories = it
        }
    }

    suspend fun getStreams(categoryId: String?): List<VodStream> {
        cachedStreams[categoryId]?.let { return it }
        // Load categories first so the adult category ids are known for filtering
        if (adultCategoryIds.isEmpty() && cachedCategories == null) {
            // This call only sets adultCategoryIds; its returned list is not used here.
            getCategories()
        }
        val session = authRepository.getSession()
        val all = xuiApi.getVodStreams(session.username, session.password, categoryId)
        return all.filter { it.categoryId !in adultCategoryIds }.also {
            cachedStreams[categoryId] = it
        }
    }

    suspend fun getVodInfo(vodId: Int): VodInfo {
        val session = authRepository.getSession()
        return xuiApi.getVodInfo(session.username, session.password, vodId)
    }

    suspend fun getAdultCategories(): List<Category> {
        val session = authRepository.getSession()
        return xuiApi.getVodCategories(session.username, session.password)
            .filter { AdultContentFilter.isAdultCategory(it) }
    }

    suspend fun getAdultStreams(categoryId: String?): List<VodStream> {
        val session = authRepository.getSession()
        val all = xuiApi.getVodStreams(session.username, session.password, categoryId)
        // A request for one category is returned unfiltered; only the all-categories request needs
        // the category list to keep just adult streams.
        if (categoryId != null) return all
        val adultIds = AdultContentFilter.adultCategoryIds(
            xuiApi.getVodCategories(session.username, session.password)
        )
        return all.filter { it.categoryId in adultIds }
    }

    fun buildMovieUrl(session: UserSession, streamId: Int, extension: String?): String =
        StreamUrlBuilder.movieUrl(
            session.serverUrl,
            session.username,
            session.password,
            streamId,
            extension
        )
}
