/*
 * Calls the NetworkModule and DatabaseModule provider functions by hand instead of through
 * injection, and builds each repository from those objects inside the test. One Gson and one
 * OkHttp client back both Retrofit APIs. One AuthRepository supplies the session that the
 * catalogue repositories are given. Each test drives one repository through its rules and checks
 * the results that the stub data leads to.
 */
package com.evlavia.app.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.evlavia.app.Stub
import com.evlavia.app.data.model.WatchHistory
import com.evlavia.app.data.repository.AuthRepository
import com.evlavia.app.data.repository.LiveRepository
import com.evlavia.app.data.repository.ParentalRepository
import com.evlavia.app.data.repository.RemoteConfigRepository
import com.evlavia.app.data.repository.SeriesRepository
import com.evlavia.app.data.repository.VodRepository
import com.evlavia.app.data.repository.WatchHistoryRepository
import com.evlavia.app.di.DatabaseModule
import com.evlavia.app.di.NetworkModule
import com.evlavia.app.security.AppIntegrityChecker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repositories built from the app's own Hilt modules, against the stub server, real Room and DataStore. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Reading Stub.server while the test object is built makes sure the stub is running before any
     * repository call.
     */
    private val stub = Stub.server
    private val gson = NetworkModule.provideGson()
    private val client = NetworkModule.provideOkHttpClient()
    private val xui = NetworkModule.provideXuiApi(NetworkModule.provideXuiRetrofit(client, gson))
    private val panel = NetworkModule.providePanelApi(NetworkModule.providePanelRetrofit(client, gson))
    private val db = DatabaseModule.provideDatabase(context)
    private val auth = AuthRepository(xui, DatabaseModule.provideSessionPreferences(context))

    /**
     * Runs before every test, so login state saved by an earlier test does not carry over into the
     * next one.
     */
    @Before
    fun signedOut() = runBlocking { auth.logout() }

    @Test
    fun loginSavesSessionOnlyForAuthOneAndLogoutRestoresDefaultServer() = runBlocking {
        val wrong = auth.login("demo", "nope")
        // A rejected login comes back as a failed Result carrying the server's message, and no
        // logged-in session is saved.
        assertEquals("Usuario o contraseña incorrectos", wrong.exceptionOrNull()?.message)
        assertFalse(auth.getSession().isLoggedIn)

        // The server URL set before login is kept in the session, as the assertion below checks,
        // even though login itself succeeds against the stub.
        auth.updateServer("http://otro.invalid/")
        assertTrue(auth.login("demo", "demo123").isSuccess)
        val session = auth.getSession()
        assertTrue(session.isLoggedIn)
        assertEquals("demo", session.username)
        assertEquals("Active", session.accountStatus)
        assertEquals("0", session.activeConnections)
        assertEquals("http://otro.invalid/", session.serverUrl)

        auth.logout()
        assertFalse(auth.getSession().isLoggedIn)
        // Logout resets serverUrl to the built-in default, not to the value set before login.
        assertEquals(AppIntegrityChecker.getXuiBaseUrl(), auth.getSession().serverUrl)
    }

    @Test
    fun adultCategoriesAndTheirItemsAreFilteredOut() = runBlocking {
        // The catalogue repositories are given auth, so a session is logged in before they are
        // used.
        auth.login("demo", "demo123")
        val live = LiveRepository(xui, auth)
        assertFalse(live.getCategories().any { it.categoryName.contains("Adult") })
        assertFalse(live.getStreams(null).any { it.streamId == 601 })
        // Stream 601 is dropped from the normal list yet is the single result of getAdultStreams,
        // so adult items are split out rather than lost.
        assertEquals(listOf(601), live.getAdultStreams(null).map { it.streamId })
        val vod = VodRepository(xui, auth)
        assertFalse(vod.getStreams(null).any { it.streamId == 1301 })
        assertEquals(listOf("13"), vod.getAdultCategories().map { it.categoryId })
        assertFalse(SeriesRepository(xui, auth).getSeries(null).any { it.seriesId == 2201 })
    }

    @Test
    fun parentalPinRules() = runBlocking {
        val parental = ParentalRepository(db.parentalDao())
        // With no PIN stored, verification fails and the PIN flow reports it disabled.
        assertFalse(parental.verifyPin("1234"))
        assertFalse(parental.pinFlow.first().enabled)
        parental.setPin("1234", enabled = true)
        assertTrue(parental.verifyPin("1234"))
        assertFalse(parental.verifyPin("0000"))
        parental.setPin("1234", enabled = false)
        // Once the PIN is disabled, any PIN verifies.
        assertTrue(parental.verifyPin("0000"))
        parental.toggleBlocked("10", "Acción", "movie", blocked = true)
        assertTrue(parental.isBlocked("10", "movie"))
        assertFalse(parental.isBlocked("10", "series"))
        // Unblocking with an empty name still removes the entry, so a block is matched by category
        // id and type only.
        parental.toggleBlocked("10", "", "movie", blocked = false)
        assertFalse(parental.isBlocked("10", "movie"))
    }

    @Test
    fun watchHistoryUpsertsAndListsMostRecentFirst() = runBlocking {
        val history = WatchHistoryRepository(db.watchHistoryDao())
        history.saveProgress(WatchHistory(1001, "Misión Final", "movie", position = 10, lastWatched = 1))
        history.saveProgress(WatchHistory(30011, "El regreso", "series", lastWatched = 2, parentId = 2001))
        // Same stream id again replaces the row. The list therefore has two items: 1001, with
        // lastWatched 3, comes before 30011, with 2, and position 99 is the one kept.
        history.saveProgress(WatchHistory(1001, "Misión Final", "movie", position = 99, lastWatched = 3))
        assertEquals(listOf(1001, 30011), history.getRecent(10).first().map { it.streamId })
        assertEquals(99L, history.getByStreamId(1001)?.position)
    }

    @Test
    fun remoteConfigIsCachedUnlessForcedAndFailsOnAnHttpError() = runBlocking {
        val config = RemoteConfigRepository(panel)
        val first = config.fetchConfig().getOrThrow()
        assertEquals(stub.baseUrl, first.serverUrl)
        // A second call returns the very same object, so the first result is cached; forceRefresh
        // fetches a new one.
        assertSame(first, config.fetchConfig().getOrThrow())
        assertNotSame(first, config.fetchConfig(forceRefresh = true).getOrThrow())

        // Panel requests sent under the stub's tmdb/3/ path get an HTTP error, which fetchConfig
        // returns as a failed Result instead of throwing.
        val broken = RemoteConfigRepository(NetworkModule.providePanelApi(
            retrofit2.Retrofit.Builder().baseUrl("${stub.baseUrl}tmdb/3/").client(client)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson)).build()))
        assertTrue(broken.fetchConfig().isFailure)
    }
}
