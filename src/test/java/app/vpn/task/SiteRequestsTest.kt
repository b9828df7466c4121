/*
 * Runs the site list and favourite requests through CycleRequest against a local BackendServer,
 * one server per test. The expected list is read from stubs/server/sites.json and compared field
 * by field with what comes back. Favourites are added from a connect key fetched with a raw HTTP
 * call, listed through the site list's routesDatas and deleted by id. Refusals are checked for
 * their error codes.
 */
package app.vpn.task

import app.hosts.Constant
import app.hosts.CycleRequest
import app.hosts.ErrorCode
import app.hosts.LocalBackend
import app.net.headers.ConfigCenter
import com.google.gson.JsonParser
import com.pv.common.model.SSProfile
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer
import java.io.File
import org.robolectric.annotation.ConscryptMode

/** The site list (server_list) and favourites (set, listed, deleted) against the local server. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SiteRequestsTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = LocalBackend.start()
        LocalBackend.useHosts(server.hostPort())
    }

    @After
    fun tearDown() = LocalBackend.stop(server)

    /**
     * Returns a pair of the parsed list and an error.
     */
    private fun siteList() = LocalBackend.run(CycleRequest(FetchServerList, true))

    /** The connect key the server issues for a site (its request class is not in the app yet). */
    private fun connectKey(siteId: Long): SSProfile {
        val ctx = ConfigCenter.service
        // The query leaves version and route_id empty and sets is_temp_key to 0, the same request
        // SiteCacheTest makes.
        val url = ctx.buildUrl("/vpn/fb/connect_key?unique_id=${ctx.getClientId(true)}&server_id=$siteId&version=&route_id=&is_temp_key=0")
        val body = ctx.endpoint.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        // A status other than 1 fails the test, with the raw body as the message.
        return SSProfile.parse(body).also { assertEquals(body, 1, it.status) }
    }

    @Test
    fun siteListHoldsTheServersSites() {
        val data = JsonParser.parseString(File("stubs/server/sites.json").readText()).asJsonObject
        val expected = data.getAsJsonArray("sites").map { it.asJsonObject }

        val (list, error) = siteList()

        assertEquals(ErrorCode.NO_ERROR, error.code)
        val sites = list!!.datas!!
        assertEquals(expected.map { it["id"].asLong }, sites.map { it.id })
        assertEquals(expected.map { it["name"].asString }, sites.map { it.name })
        // free_status 1 maps to isFree true; any other value maps to false.
        assertEquals(expected.map { it["free_status"].asInt == 1 }, sites.map { it.isFree })
        // Every site carries the list's top-level version.
        assertTrue(sites.all { it.version == data["version"].asString })
        // A fresh server has no favourites, so routesDatas is empty but not null.
        assertTrue(list.routesDatas!!.isEmpty())
    }

    @Test
    fun favouriteIsSetListedAndDeleted() {
        // Favourites need VIP time, so an hour is granted before the key is fetched.
        server.grantVip(Constant.ANDROID_ID, 3600)
        val profile = connectKey(2)

        assertEquals(ErrorCode.NO_ERROR, LocalBackend.run(CycleRequest(AddFavoriteKeyTask(profile, "Home"), true)).second.code)
        val listed = siteList().first!!
        val favourite = listed.routesDatas!!.single()
        assertEquals("Home", favourite.name)
        // Site 2's key gives a route named Japan, which the favourite keeps beside its own name
        // "Home".
        assertEquals("Japan", favourite.routeName)
        // currentRoutesNum counts the favourites now stored, here one.
        assertEquals(1, listed.currentRoutesNum)

        assertEquals(ErrorCode.NO_ERROR, LocalBackend.run(CycleRequest(DelFavoriteFetcher(favourite.id), true)).second.code)
        assertTrue(siteList().first!!.routesDatas!!.isEmpty())
    }

    @Test
    fun refusedFavouriteChangesReportTheirErrors() {
        // A free site's key, but no VIP time: the server refuses favourites.
        val profile = connectKey(1)
        val (_, notVip) = LocalBackend.run(CycleRequest(AddFavoriteKeyTask(profile, "Home"), true))
        // Site 1 is free, so its key is issued without VIP, but saving it as a favourite is
        // refused.
        assertEquals(ErrorCode.FAVORITE_NOT_SVIP, notVip.code)

        val (_, unknown) = LocalBackend.run(CycleRequest(DelFavoriteFetcher("no-such-id"), true))
        // An id the server does not know gives the common error, and the list stays empty.
        assertEquals(ErrorCode.FAVORITE_COMMON_ERROR, unknown.code)
        assertTrue(siteList().first!!.routesDatas!!.isEmpty())
    }
}
