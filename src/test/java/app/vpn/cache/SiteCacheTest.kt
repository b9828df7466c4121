/*
 * Drives the site list screen against a local server. A first open fills the cache, a VIP
 * favourite is saved from a connect key, and the list is reopened so the favourite can be deleted
 * through its confirm dialog. The in-memory sites are then cleared, the time under dd_v_t is moved
 * back two days and the server is stopped. The reopened screen can only draw from what was stored,
 * so it must show the same site names and no "Home" row. server and waitFor come from AppTest.
 */
package app.vpn.cache

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account.AccountManager
import app.hosts.Constant
import app.hosts.ErrorCode
import app.net.headers.ConfigCenter
import app.util.AppPrefs
import app.vpn.task.SiteRouteManager
import com.pv.common.model.SSProfile
import com.syvonix.connect.AppTest
import com.syvonix.connect.R
import com.syvonix.connect.view.VpnSiteActivity
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The site list screen on the app's own cache: the server down, a favourite deleted. */
class SiteCacheTest : AppTest() {
    /** Opens the site list screen and waits for its rows (head, favourites, locations). */
    private fun openSiteList(): List<View> {
        val rows = Robolectric.buildActivity(VpnSiteActivity::class.java).setup().get()
            .findViewById<ViewGroup>(R.id.site_list_view)
        // More than five children means the head, favourite and location rows have all been added;
        // waitFor polls until then.
        waitFor { rows.childCount > 5 }
        return (0 until rows.childCount).map { rows.getChildAt(it) }
    }

    /** The names the rows show in the views of this id (favourites or locations). */
    private fun List<View>.names(id: Int) = mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

    /** A VIP user's favourite of site 2, saved from its connect key as the main screen does. */
    private fun addFavourite(name: String) {
        // The server refuses favourites without VIP time. An hour is granted first, and the user
        // is refreshed so the app knows the new grade before saving.
        server.grantVip(Constant.ANDROID_ID, 3600)
        var synced: Boolean? = null
        AccountManager.getInstance().refreshUser(false) { synced = it }
        waitFor { synced != null }
        val ctx = ConfigCenter.service
        // Asks the server directly for site 2's connect key, using the same URL that
        // SiteRequestsTest.connectKey builds. The body is parsed into the profile that loadProfile
        // saves under the given name.
        val url = ctx.buildUrl("/vpn/fb/connect_key?unique_id=${ctx.getClientId(true)}&server_id=2&version=&route_id=&is_temp_key=0")
        val body = ctx.endpoint.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        var saved: ErrorCode? = null
        SiteRouteManager.loadProfile(name, SSProfile.parse(body)) { saved = it.code }
        waitFor { saved != null }
        assertEquals(ErrorCode.NO_ERROR, saved)
    }

    @Test
    fun cachedSitesShowWithTheServerDownAndADeletedFavouriteStaysDeleted() {
        openSiteList() // the list of the first start
        addFavourite("Home")
        val rows = openSiteList()
        val sites = rows.names(R.id.vpn_site_name)
        // single fails the test if the favourite row is missing or appears twice; the row is
        // matched by the prefix "Home".
        val home = rows.single { it.findViewById<TextView>(R.id.vpn_favorite_name)?.text?.startsWith("Home") == true }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.delete_favorite).visibility)
        home.findViewById<View>(R.id.delete_favorite).performClick()
        // The delete asks for confirmation first; clicking the dialog's positive button sends it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive).performClick()
        // The stored routes, which the next start reads, hold the server's answer: none.
        waitFor { AppPrefs.getStr(VpnCache.ROUTE_LIST_KEY, "", false) == "[]" }

        // Started again two days later with the server down: the cached list, without "Home".
        VpnCache.sites = emptyList()
        // The value under dd_v_t is in milliseconds, and 2 * 86_400_000 is two days, so the stored
        // list counts as two days old when the screen opens.
        AppPrefs.editor().putLong("dd_v_t", System.currentTimeMillis() - 2 * 86_400_000L).apply()
        // With the server stopped, any refresh the screen tries fails, and only stored data can
        // fill the list.
        server.stop()
        val cached = openSiteList()
        assertEquals(sites, cached.names(R.id.vpn_site_name))
        assertTrue(cached.names(R.id.vpn_favorite_name).none { it.startsWith("Home") })
    }
}
