/*
 * Shared holder for one stream's url, title and icon; set replaces all three together.
 */
package com.evlavia.app.ui.player

object PendingPlay {
    var url: String = ""
    var title: String = ""
    var icon: String? = null

    fun set(url: String, title: String = "", icon: String? = null) {
        this.url = url
        this.title = title
        this.icon = icon
    }
}
