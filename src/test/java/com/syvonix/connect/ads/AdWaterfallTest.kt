/*
 * Tests the ad layer in two ways. Some tests install an ad area built from inline JSON and drive
 * loading and showing directly through AdManager and the main looper's clock. Others go end to
 * end: they reach the main screen through LaunchTest and wait for a native ad or the reward page.
 * The bundled "ad" asset is matched against the AdPlacement enum so that every placement has an
 * entry. The last test writes reward data through SignDayReward and reads it back through a
 * Firestore snapshot listener.
 */
package com.syvonix.connect.ads

import android.app.Activity
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.ads.AdConfig2
import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.listener.InterstitialListener
import app.ads.model.AdErrorCode
import app.ads.model.AdPlatform
import app.ads2.AdInfo
import app.account.AccountManager
import app.referral.ui.RewardJsBridge
import app.vpn.task.SignDayReward
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.syvonix.connect.AppTest
import com.syvonix.connect.LaunchTest
import com.syvonix.connect.R
import com.syvonix.connect.view.RewardActivity
import com.syvonix.connect.view.VpnSiteActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The ad area's waterfall: cells load by ascending priority, and the next group loads only when
 * the one before it cannot fill. The screens' ads (native ads, the Task Center's reward video)
 * through the app from its start.
 */
class AdWaterfallTest : AppTest() {
    /** An app screen: ads show only in the app's own activities. */
    class Screen : Activity()

    @Test
    fun bundledConfigNamesEveryPlacement() {
        val app = RuntimeEnvironment.getApplication()
        /**
         * Reads the asset named "ad" as text and parses it with Gson into AdConfig2. The !! below
         * fails the test if the file has no ads list.
         */
        val config = Gson().fromJson(app.assets.open("ad").reader().readText(), AdConfig2::class.java)
        /**
         * Both sides are sorted, so the order in the file does not matter. A duplicate, missing or
         * extra uuid on either side still fails the equality.
         */
        assertEquals(AdPlacement.values().map { it.getUuid() }.sorted(), config.ads!!.map { it.uuid }.sorted())
    }

    @Test
    fun aCellThatDoesNotFillPassesTheShowToTheNextPriority() {
        val app = RuntimeEnvironment.getApplication()
        // AdMob (priority 0) has an empty unit id, so the stand-in SDK reports no fill.
        val json = """{"platforms": {"ADMOB": "admob-app", "FACEBOOK": "facebook-app"},
            "ads": [{"uuid": "CONNECTED", "status": 1, "type": "INTERSTITIAL", "cells": [
              {"priority": 1, "platform": "FACEBOOK", "id": "facebook-connected"},
              {"priority": 0, "platform": "ADMOB", "id": ""}]}]}"""
        // Only the CONNECTED placement is configured here, so the waterfall under test has exactly
        // these two cells.
        AdManager.setAdArea(Gson().fromJson(json, AdConfig2::class.java).createAdArea(app))
        val shown = mutableListOf<AdPlatform>()
        // Registered before loading, so the show below is reported here. Only onAdShown records
        // anything, and it collects the showing cell's platform.
        AdManager.showAdWithListener(AdPlacement.CONNECTED, true, object : InterstitialListener {
            override fun onAdLoaded(adInfo: AdInfo) {}
            override fun onAdClicked(adInfo: AdInfo) {}
            override fun onAdFailed(adInfo: AdInfo, errorCode: AdErrorCode) {}
            override fun onAdClosed(adInfo: AdInfo) {}
            override fun onAdShown(adInfo: AdInfo) {
                shown += adInfo.adcell.platform
            }
        })
        // An activity of the test's own class serves as the screen to show in; setup() brings it
        // to the resumed state.
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()

        AdManager.loadAds()
        // idle() runs only the tasks that are due at the current looper time and does not move the
        // clock, so the assertion sees the state before any delayed step.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, AdManager.isAdLoaded(AdPlacement.CONNECTED))

        // The group check after 5 s finds AdMob without fill and loads the next group.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // After the 5 s advance, the cell that is loaded must be the FACEBOOK one at priority 1.
        assertEquals(true, AdManager.isAdLoaded(AdPlacement.CONNECTED))
        assertEquals(true, AdManager.showAdInActivity(screen, AdPlacement.CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one show, from FACEBOOK; the ADMOB cell with the empty id never shows.
        assertEquals(listOf(AdPlatform.FACEBOOK), shown)
    }

    /** Idles the main looper until the view shows the ad's headline (the server answers meanwhile). */
    private fun waitForHeadline(root: () -> View?, text: String) {
        // Matches only a visible headline with exactly this text. A missing root or view keeps the
        // loop waiting until waitFor's 20 s deadline.
        waitFor { root()?.findViewById<TextView>(R.id.ad_headline)?.takeIf { it.isShown }?.text == text }
    }

    @Test
    fun theMainScreenShowsItsNativeAd() {
        // The new LaunchTest instance is only used to call reachMainScreen. The server is still
        // this class's, because server lives in AppTest's companion.
        val main = LaunchTest().reachMainScreen()
        val banner = main.findViewById<View>(R.id.adbanner)
        waitForHeadline({ banner }, "Test ad")
    }

    @Test
    fun theSiteListShowsItsAd() {
        val main = LaunchTest().reachMainScreen()
        main.findViewById<View>(R.id.vpn_site_item_view).performClick()
        // nextStartedActivity returns the intent without running it, so the test builds
        // VpnSiteActivity itself from that intent.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(VpnSiteActivity::class.java.name, intent.component?.className)
        val sites = Robolectric.buildActivity(VpnSiteActivity::class.java, intent).setup().get()
        waitForHeadline({ sites.findViewById(R.id.adbanner) }, "Test ad")
    }

    @Test
    fun aRewardVideoFromTheTaskCenterAddsItsTime() {
        val main = LaunchTest().reachMainScreen()
        main.findViewById<View>(R.id.free_item_view).performClick()
        val intent = shadowOf(main).nextStartedActivity
        val tasks = Robolectric.buildActivity(RewardActivity::class.java, intent).setup().get()
        // Runs pending main-looper work so the WebView's load is recorded before lastLoadedUrl is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val web = shadowOf(tasks.findViewById<WebView>(R.id.web))
        // The shadow only records the URL and renders nothing; the next line checks that the page
        // really exists in the assets.
        assertEquals("file:///android_asset/www/index.html", web.lastLoadedUrl)
        assertTrue(tasks.assets.list("www")!!.contains("index.html"))

        // The page's "Watch a video" task (id 2), as its button calls the bridge.
        val bridge = web.getJavascriptInterface("SIGNCallbackInterface") as RewardJsBridge
        // The preconditions are a loaded reward ad and a plan expiry of 0, so any expiry after the
        // task can only come from this reward.
        assertTrue(AdManager.isAdLoaded(AdPlacement.REWARD_VIP))
        assertEquals(0L, AccountManager.instance.account.plan.getExpireTime())
        bridge.executeTask("2", 0)
        // One second of looper time lets the show and its reward callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Since the expiry started at 0, it must now equal adReward × 60; for example, an adReward
        // of 30 gives 1800.
        assertEquals(SignDayReward.adReward * 60, AccountManager.instance.account.plan.getExpireTime())
        assertEquals(SignDayReward.adReward, JSONObject(bridge.getData()).getLong("reward"))
        assertEquals("javascript:refresh()", web.lastEvaluatedJavascript)
    }

    @Test
    fun aRewardKeepsTheSignInFieldsOfTheStoredRewards() {
        // Sign-in counts are stored first, so the check below shows whether addReward keeps
        // signDay while it changes the totals.
        SignDayReward.saveRewardData(mapOf("signDay" to 3L, "allSign" to 3L))
        SignDayReward.addReward(20)
        var stored: Map<String, Any>? = null
        // Firestore delivers the snapshot on the main looper, so stored is set only by the idle()
        // below; the !! then fails if the snapshot has no data.
        FirebaseFirestore.getInstance().collection("reward").document(SignDayReward.path)
            .addSnapshotListener { snapshot, _ -> stored = snapshot!!.data }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3L, stored!!["signDay"])
        // The stored allReward must match the in-memory total after the 20 that were added.
        assertEquals(SignDayReward.totalReward.allReward, stored!!["allReward"])
    }
}
