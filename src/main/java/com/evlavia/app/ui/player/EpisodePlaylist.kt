/*
 * Process-wide cursor over playlist entries: callers assign entries and an index, then step
 * forward, back or jump, with each move bounds-checked.
 */
package com.evlavia.app.ui.player

object EpisodePlaylist {
    var entries: List<PlaylistEntry> = emptyList()
    /**
     * -1 means nothing is current, so hasNext and hasPrev both return false.
     */
    var currentIndex: Int = -1
    /** Id of the series these [entries] belong to, or null when unknown. */
    var parentId: Int? = null

    /**
     * With three entries, a next entry exists only at indexes 0 and 1.
     */
    fun hasNext(): Boolean = currentIndex in 0 until entries.size - 1

    fun peekNext(): PlaylistEntry? = if (hasNext()) entries[currentIndex + 1] else null

    fun advance(): PlaylistEntry? {
        if (!hasNext()) return null
        currentIndex++
        return entries[currentIndex]
    }

    fun hasPrev(): Boolean = currentIndex > 0

    fun peekPrev(): PlaylistEntry? = if (hasPrev()) entries[currentIndex - 1] else null

    fun jumpTo(index: Int): PlaylistEntry? {
        if (index !in 0 until entries.size) return null
        currentIndex = index
        return entries[currentIndex]
    }
}
