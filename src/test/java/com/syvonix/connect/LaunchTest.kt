/*
 * Boots the app under Robolectric against a local HTTPS server that is started once per test
 * class, then drives a first launch from the intro screen to the main screen. AppTest starts the
 * server and sets the api.hosts property before Robolectric creates DeviceApp. DeviceApp's
 * onCreate hands that host to LocalBackend and empties the VpnCache and BannerLoader state that a
 * previous test in the same sandbox may have left. waitFor idles the main looper in 100 ms steps
 * so that background answers can land. LaunchTest.reachMainScreen taps through the intro until
 * MainActivity is started and shows a site name, and serverAnswers reports the site list and user
 * info only once both have arrived.
 */
package com.syvonix.connect

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.account.AccountManager
import app.account.GoogleAccount
import ads.banner.BannerLoader
import app.hosts.LocalBackend
import app.vpn.cache.VpnCache
import com.syvonix.connect.view.IntroActivity
import com.syvonix.connect.view.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowChoreographer
import stubs.server.BackendServer

/** App as the manifest names it, on a device that has an Android ID (Robolectric's has none). */
class DeviceApp : App() {
    override fun onCreate() {
        // Written before super.onCreate, so whatever App reads while it starts already sees a
        // non-null Android ID. The fixed value keeps the same device identity for every test that
        // shares one server.
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "launch-test-device")
        // A fresh process: no host choice, site list or waiting callback left by earlier tests in this sandbox.
        System.getProperty("api.hosts")?.let { LocalBackend.useHosts(it) }
        VpnCache.sites = emptyList()
        VpnCache.pendingCallbacks.clear()
        VpnCache.routes.clear()
        BannerLoader.instance.blockedIds.clear()
        // Called last, so App starts from the cleared caches and from the host list set just
        // above.
        super.onCreate()
    }
}

/** A test of the app (DeviceApp) against a replacement server of its class's own. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeviceApp::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
abstract class AppTest {
    companion object {
        /**
         * Shared by every test in the class. It is only valid between startServer and stopServer.
         */
        lateinit var server: BackendServer

        // Before Robolectric creates App, which reads the hosts and builds its client once.
        @BeforeClass @JvmStatic
        fun startServer() {
            // Must run before any TLS use in the JVM, because it points the default trust store at
            // the server's certificate through system properties.
            BackendServer.installTrustStore()
            server = BackendServer.start(0)
            System.setProperty("api.hosts", server.hostPort())
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            // Clearing the property means a later class's DeviceApp finds no host unless that
            // class's own startServer set one; the ?.let in DeviceApp then skips useHosts.
            server.stop()
            System.clearProperty("api.hosts")
        }

        /** Idles the main looper until check holds (background requests answer meanwhile). */
        fun waitFor(seconds: Long = 20, check: () -> Boolean) {
            // The deadline uses wall-clock time, not the looper's clock. idleFor moves
            // Robolectric's clock ahead by 100 ms on each pass, while the sleep gives the server's
            // threads real time to answer.
            val deadline = System.currentTimeMillis() + seconds * 1000
            while (!check()) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                Thread.sleep(20)
                // Throws IllegalStateException once the real-time limit (20 s by default) has
                // passed. The condition is tested before the first pass, so a check that already
                // holds returns at once without idling.
                check(System.currentTimeMillis() < deadline) { "not reached within $seconds s" }
            }
        }
    }
}

class LaunchTest : AppTest() {
    companion object {
        /** What only the server's answers give: the sites fetched and the user's use_info, once both came. */
        fun serverAnswers(): String? {
            // Returns null while userInfo is unset. The cast throws ClassCastException if the
            // account is of another type.
            val info = (AccountManager.getInstance().account as GoogleAccount).userInfo ?: return null
            // The list starts with the two built-in "optimal" entries; each server site follows with its SVIP twin.
            val sites = VpnCache.sites.drop(2).takeIf { it.isNotEmpty() } ?: return null
            // The count is halved because of the twin pairing, so 6 entries after the drop give "3
            // sites", and distinct() removes repeated names. The traffic figure uses integer
            // division by 1_000_000, so 1_500_000 shows as 1 MB.
            return "${sites.size / 2} sites (${sites.map { it.name }.distinct().joinToString()}); user since ${info.createTime}, " +
                "${info.enableTraffic / 1_000_000} MB left today"
        }
    }

    /** The manifest's launcher on a first start: intro pages, loading, then the main screen. */
    fun reachMainScreen(onIntro: (Activity) -> Unit = {}): MainActivity {
        // Frames wait for the clock, so views that animate without end (FunnelView) let idling end.
        ShadowChoreographer.setPaused(true)
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // for onIntro and for the button lookup.
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        onIntro(intro)
        val next = intro.findViewById<View>(R.id.start_free)
        var started: Intent? = null
        // Taps only while no start has been recorded. nextStartedActivity removes the intent it
        // returns, so a start of some other activity is dropped and tapping resumes; the loop ends
        // only when the intent targets MainActivity.
        waitFor {
            started = shadowOf(intro).nextStartedActivity
            if (started == null) next.performClick()
            started?.component?.className == MainActivity::class.java.name
        }
        // MainActivity is built from the captured intent, so it receives whatever extras the intro
        // put on that intent.
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        // The main screen counts as ready once its site name shows text; the lookup allows a null
        // view while the layout is not yet in place.
        waitFor {
            val site = main.findViewById<TextView?>(R.id.vpn_site_name)
            site != null && site.text.isNotEmpty()
        }
        return main
    }

    @Test
    fun firstStartGoesThroughTheIntroToTheMainScreen() {
        val main = reachMainScreen { intro ->
            // The last intro page offers to start with a friend's invite code.
            intro.findViewById<ViewPager>(R.id.viewpager_main_activity).currentItem = (intro as IntroActivity).numberOfPages - 1
            // This runs inside onIntro, before the intro is left. The pager is moved straight to
            // its last index (numberOfPages - 1, so item 2 of 3 pages), and the invite-code button
            // must be visible there.
            assertTrue(intro.findViewById<View>(R.id.start_with_code).isShown)
        }
        assertTrue(main.findViewById<View>(R.id.vpn_head_view).isShown)
        assertTrue(main.findViewById<View>(R.id.vpn_toggle).isShown)
        // The selected site (the default one until the user picks another from the server's list).
        assertTrue(main.findViewById<View>(R.id.vpn_site_item_view).isShown)
        // Checked right after launch, before the server's list is awaited, so the name must be the
        // default entry's label.
        assertEquals(main.getString(R.string.optimal_loaction), main.findViewById<TextView>(R.id.vpn_site_name).text.toString())
        // The start reached the server: its site list and the user's use_info arrived.
        waitFor { serverAnswers() != null }
        main.finish()
    }
}
