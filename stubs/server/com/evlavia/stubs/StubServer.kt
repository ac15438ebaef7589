/*
 * Stand-in for the three HTTP services the app talks to, which can't be had here: the Xtream-style
 * XUI server (player_api.php and its stream URLs), the app's own web panel (config, registration,
 * messages) and TMDB v3. One server on 127.0.0.1 computes every answer from stubs/data.json.
 * A stream URL answers with a small media description that the LibVLC stand-in plays.
 */
package com.evlavia.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubServer(dataFile: File = File("stubs/data.json"), port: Int = 0) {

    /** The parsed data; a test may change it (e.g. the panel's maintenance flag) while the server runs. */
    val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"
    val tmdbKey: String get() = System.getProperty("evlavia.tmdb.key") ?: "evlavia-local"

    init {
        server.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
    }

    fun start(): StubServer = apply { server.start() }

    /** Points the app's settings at this server. */
    fun useForApp(): StubServer = apply {
        System.setProperty("evlavia.xui.url", baseUrl)
        System.setProperty("evlavia.panel.url", "${baseUrl}panel/")
        System.setProperty("evlavia.tmdb.url", "${baseUrl}tmdb/3/")
    }

    private class Reply(val code: Int, val body: JsonElement?)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath
        val query = parseQuery(ex.requestURI.rawQuery)
        val reply = when {
            path == "/player_api.php" -> playerApi(query)
            path.startsWith("/panel/") -> panel(path.removePrefix("/panel/"), query, ex)
            path.startsWith("/tmdb/3/") -> tmdb(path.removePrefix("/tmdb/3/"), query)
            path.startsWith("/live/") || path.startsWith("/movie/") || path.startsWith("/series/") -> stream(path)
            else -> Reply(404, null)
        }
        val bytes = (reply.body?.toString() ?: "{\"error\":\"not found\"}").toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(reply.code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&')
        .filter { it.contains('=') }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun arr(name: String, from: JsonObject = data): List<JsonObject> =
        from.getAsJsonArray(name)?.map { it.asJsonObject } ?: emptyList()

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun account(user: String?, pass: String?): JsonObject? =
        arr("accounts").firstOrNull { it.str("username") == user && it.str("password") == pass }

    private fun jsonArray(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

    private fun byCategory(list: String, categoryId: String?) =
        jsonArray(arr(list).filter { categoryId == null || it.str("category_id") == categoryId })

    // ---- XUI player_api.php ----

    private fun playerApi(q: Map<String, String>): Reply {
        val acc = account(q["username"], q["password"])
        if (acc == null) {
            val info = JsonObject().apply {
                addProperty("auth", 0)
                addProperty("message", "Usuario o contraseña incorrectos")
            }
            return Reply(if (q["action"] == null) 200 else 401, JsonObject().apply { add("user_info", info) })
        }
        return when (q["action"]) {
            null -> Reply(200, JsonObject().apply {
                add("user_info", JsonObject().apply {
                    addProperty("username", acc.str("username"))
                    addProperty("auth", 1)
                    addProperty("status", acc.str("status"))
                    addProperty("exp_date", acc.str("exp_date"))
                    addProperty("max_connections", acc.str("max_connections"))
                    // Always 0 here, where a real player_api server reports the account's open
                    // connections.
                    addProperty("active_cons", "0")
                })
                add("server_info", JsonObject().apply { addProperty("url", "127.0.0.1"); addProperty("port", port) })
            })
            "get_live_categories" -> Reply(200, jsonArray(arr("live_categories")))
            "get_live_streams" -> Reply(200, byCategory("live_streams", q["category_id"]))
            "get_vod_categories" -> Reply(200, jsonArray(arr("vod_categories")))
            "get_vod_streams" -> Reply(200, byCategory("vod_streams", q["category_id"]))
            "get_series_categories" -> Reply(200, jsonArray(arr("series_categories")))
            "get_series" -> Reply(200, jsonArray(arr("series")
                .filter { q["category_id"] == null || it.str("category_id") == q["category_id"] }
                .map { s -> s.deepCopy().apply { remove("seasons") } }))
            "get_vod_info" -> vodInfo(q["vod_id"])
            "get_series_info" -> seriesInfo(q["series_id"])
            else -> Reply(400, null)
        }
    }

    private fun vodInfo(id: String?): Reply {
        val vod = arr("vod_streams").firstOrNull { it.str("stream_id") == id } ?: return Reply(404, null)
        return Reply(200, JsonObject().apply {
            add("info", JsonObject().apply {
                addProperty("name", vod.str("name"))
                addProperty("movie_image", vod.str("stream_icon"))
                addProperty("tmdb_id", vod.str("tmdb"))
                addProperty("plot", vod.str("plot"))
                addProperty("description", vod.str("plot"))
                addProperty("director", vod.str("director"))
                addProperty("genre", vod.str("genre"))
            })
            add("movie_data", JsonObject().apply {
                addProperty("category_id", vod.str("category_id"))
                addProperty("container_extension", vod.str("container_extension"))
            })
        })
    }

    private fun seriesInfo(id: String?): Reply {
        val s = arr("series").firstOrNull { it.str("series_id") == id } ?: return Reply(404, null)
        val seasons = s.getAsJsonObject("seasons")
        val episodes = JsonObject()
        val seasonList = JsonArray()
        for ((num, eps) in seasons.entrySet()) {
            seasonList.add(JsonObject().apply {
                addProperty("season_number", num.toInt())
                addProperty("name", "Temporada $num")
                addProperty("episode_count", eps.asJsonArray.size())
            })
            episodes.add(num, jsonArray(eps.asJsonArray.mapIndexed { i, e ->
                val ep = e.asJsonObject
                JsonObject().apply {
                    addProperty("id", ep.str("id"))
                    addProperty("episode_num", i + 1)
                    addProperty("title", ep.str("title"))
                    // Every episode is given as mp4, where a real server gives each episode's own
                    // file extension.
                    addProperty("container_extension", "mp4")
                    addProperty("season", num.toInt())
                    add("info", JsonObject().apply { addProperty("duration", ep.str("duration")); addProperty("plot", ep.str("plot")) })
                }
            }))
        }
        val info = s.deepCopy().apply { remove("seasons") }
        return Reply(200, JsonObject().apply { add("seasons", seasonList); add("info", info); add("episodes", episodes) })
    }

    // ---- stream URLs: /live/u/p/id[.ts|.m3u8], /movie/u/p/id.ext, /series/u/p/id.ext ----

    private fun stream(path: String): Reply {
        val parts = path.trim('/').split('/')
        if (parts.size != 4 || account(parts[1], parts[2]) == null) return Reply(404, null)
        val type = parts[0]
        val id = parts[3].substringBefore('.')
        val known = when (type) {
            "live" -> arr("live_streams").any { it.str("stream_id") == id }
            "movie" -> arr("vod_streams").any { it.str("stream_id") == id }
            else -> arr("series").any { s ->
                s.getAsJsonObject("seasons").entrySet().any { (_, eps) -> eps.asJsonArray.any { it.asJsonObject.str("id") == id } }
            }
        }
        return if (known) Reply(200, data.getAsJsonObject("media").get(type)) else Reply(404, null)
    }

    // ---- the app's panel ----

    private fun panel(path: String, q: Map<String, String>, ex: HttpExchange): Reply {
        val p = data.getAsJsonObject("panel")
        return when (path) {
            "config" -> Reply(200, JsonObject().apply {
                addProperty("status", "ok")
                add("data", JsonObject().apply {
                    addProperty("server_url", baseUrl)
                    for (key in listOf("default_user", "default_pass", "app_version", "message", "maintenance")) add(key, p.get(key))
                })
            })
            "register" -> {
                val body = JsonParser.parseString(ex.requestBody.readBytes().decodeToString()).asJsonObject
                if (body.str("username").isNullOrBlank()) Reply(400, status("error")) else Reply(200, status("ok"))
            }
            "messages" -> {
                val now = System.currentTimeMillis() / 1000
                val msgs = arr("messages", p).filter { m ->
                    m.str("username") == q["username"] && (m.get("expires").asLong == 0L || m.get("expires").asLong > now)
                }.map { m -> m.deepCopy().apply { remove("username") } }
                Reply(200, status("ok").apply { add("messages", jsonArray(msgs)) })
            }
            else -> Reply(404, null)
        }
    }

    private fun status(s: String) = JsonObject().apply { addProperty("status", s) }

    // ---- TMDB v3 ----

    private fun tmdb(path: String, q: Map<String, String>): Reply {
        // Only the api_key query parameter is checked, where TMDB also accepts a bearer token;
        // this 401 body also lacks TMDB's status_code and success fields.
        if (q["api_key"] != tmdbKey) return Reply(401, JsonObject().apply { addProperty("status_message", "Invalid API key") })
        val t = data.getAsJsonObject("tmdb")
        val movies = arr("movies", t)
        val shows = arr("tv", t)
        val seg = path.split('/')
        fun find(list: List<JsonObject>, id: String) = list.firstOrNull { it.str("id") == id }
        fun details(o: JsonObject) = o.deepCopy().apply { remove("cast") }
        // Search answers carry only results, without TMDB's page, total_pages and total_results.
        fun results(list: List<JsonObject>) = JsonObject().apply { add("results", jsonArray(list.map { details(it) })) }
        fun matches(o: JsonObject, key: String) = o.str(key).orEmpty().contains(q["query"].orEmpty(), ignoreCase = true)
        return when {
            seg.size == 2 && seg[0] == "movie" -> find(movies, seg[1])?.let { Reply(200, details(it)) } ?: Reply(404, null)
            // This credits answer has no crew list, which TMDB includes.
            seg.size == 3 && seg[0] == "movie" && seg[2] == "credits" -> find(movies, seg[1])
                ?.let { m -> Reply(200, JsonObject().apply { addProperty("id", m.get("id").asInt); add("cast", m.get("cast")) }) }
                ?: Reply(404, null)
            seg.size == 2 && seg[0] == "tv" -> find(shows, seg[1])?.let { Reply(200, details(it)) } ?: Reply(404, null)
            path == "search/movie" -> Reply(200, results(movies.filter { m ->
                matches(m, "title") && (q["year"] == null || m.str("release_date").orEmpty().startsWith(q["year"]!!))
            }))
            path == "search/tv" -> Reply(200, results(shows.filter { matches(it, "name") }))
            // These person credits carry only cast, not TMDB's crew list.
            seg.size == 3 && seg[0] == "person" && seg[2] == "movie_credits" -> {
                if (find(arr("people", t), seg[1]) == null) return Reply(404, null)
                val credits = movies.mapNotNull { m ->
                    val role = m.getAsJsonArray("cast").map { it.asJsonObject }.firstOrNull { it.str("id") == seg[1] } ?: return@mapNotNull null
                    details(m).apply { remove("images"); addProperty("character", role.str("character")) }
                }
                Reply(200, JsonObject().apply { addProperty("id", seg[1].toInt()); add("cast", jsonArray(credits)) })
            }
            else -> Reply(404, null)
        }
    }
}
