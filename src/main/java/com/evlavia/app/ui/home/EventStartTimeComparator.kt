/*
 * Orders events by time of day, earliest first, by turning each start hour and minute into minutes
 * since midnight (9:30 gives 570).
 */
package com.evlavia.app.ui.home

private class EventStartTimeComparator : Comparator<EventItem> {
    override fun compare(a: EventItem, b: EventItem): Int {
        val aMinutes = a.startHour * 60 + a.startMinute
        val bMinutes = b.startHour * 60 + b.startMinute
        return compareValues(aMinutes, bMinutes)
    }
}
