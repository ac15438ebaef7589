/*
 * Holds one channel entry: id, name, optional icon, stream URL and viewer count.
 */
package com.evlavia.app.ui.home

data class TopChannelItem(
    val streamId: Int,
    val name: String,
    val icon: String?,
    val streamUrl: String,
    val viewers: Int
)
