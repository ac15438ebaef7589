/*
 * Parses loose JSON into VodStream with the app's own Gson and checks the stream URL builder.
 */
package com.evlavia.app.data

import com.evlavia.app.data.model.VodStream
import com.evlavia.app.data.repository.StreamUrlBuilder
import com.evlavia.app.di.NetworkModule
import org.junit.Assert.assertEquals
import org.junit.Test

class FlexibleTypeAdaptersTest {
    private val gson = NetworkModule.provideGson()

    @Test
    fun lenientNumbers() {
        val parse = { json: String -> gson.fromJson(json, VodStream::class.java) }
        // A fraction truncates, 7.9 to 7, and a numeric string is trimmed before parsing, so "
        // 12.7 " gives 12.
        assertEquals(7, parse("""{"stream_id": 7.9}""").streamId)
        assertEquals(12, parse("""{"stream_id": " 12.7 "}""").streamId)
        // Text that is not a number, or null, becomes 0.
        assertEquals(0, parse("""{"stream_id": "abc"}""").streamId)
        // Object or array values in a number field are skipped, and the remaining fields still
        // parse.
        assertEquals(0, parse("""{"stream_id": null, "rating_5based": {"a": [1]}, "name": "x"}""").streamId)
        assertEquals(4.5, parse("""{"rating_5based": "4.5"}""").rating5based, 0.0)
        assertEquals("x", parse("""{"rating_5based": [1, 2], "name": "x"}""").name)
    }

    @Test
    fun streamUrls() {
        assertEquals("http://h:1/live/u/p/5", StreamUrlBuilder.liveUrl("http://h:1", "u", "p", 5))
        // A trailing slash on the base is not doubled, and movie and series URLs end with the
        // given extension.
        assertEquals("http://h:1/movie/u/p/5.mkv", StreamUrlBuilder.movieUrl("http://h:1/", "u", "p", 5, "mkv"))
        assertEquals("http://h:1/series/u/p/9.mp4", StreamUrlBuilder.seriesUrl("http://h:1/", "u", "p", "9", "mp4"))
    }
}
