/*
 * Immutable record that ties one stream to a name, an optional icon and a start hour and minute.
 */
package com.evlavia.app.ui.home

data class EventItem(
    val streamId: Int,
    val name: String,
    val icon: String?,
    val startHour: Int,
    val startMinute: Int,
    val streamUrl: String
)
