/*
 * One playable episode with its id, display title, stream url and optional icon.
 */
package com.evlavia.app.ui.player

data class PlaylistEntry(
    val episodeId: Int,
    val title: String,
    val url: String,
    val icon: String?
)
