package com.syvonix.connect.ads

import android.app.Activity
import android.os.Looper
import app.ads.AdConfig2
import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.listener.InterstitialListener
import app.ads.model.AdErrorCode
import app.ads.model.AdPlatform
import app.ads2.AdInfo
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.robolectric.annotation.ConscryptMode

/**
 * The ad area's waterfall: cells load by ascending priority, and the next group loads only when
 * the one before it cannot fill.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AdWaterfallTest {

    /** An app screen: ads show only in the app's own activities. */
    class Screen : Activity()

    @Test
    fun bundledConfigNamesEveryPlacement() {
        val app = RuntimeEnvironment.getApplication()
        val config = Gson().fromJson(app.assets.open("ad").reader().readText(), AdConfig2::class.java)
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
        AdManager.setAdArea(Gson().fromJson(json, AdConfig2::class.java).createAdArea(app))
        val shown = mutableListOf<AdPlatform>()
        AdManager.showAdWithListener(AdPlacement.CONNECTED, true, object : InterstitialListener {
            override fun onAdLoaded(adInfo: AdInfo) {}
            override fun onAdClicked(adInfo: AdInfo) {}
            override fun onAdFailed(adInfo: AdInfo, errorCode: AdErrorCode) {}
            override fun onAdClosed(adInfo: AdInfo) {}
            override fun onAdShown(adInfo: AdInfo) {
                shown += adInfo.adcell.platform
            }
        })
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()

        AdManager.loadAds()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, AdManager.isAdLoaded(AdPlacement.CONNECTED))

        // The group check after 5 s finds AdMob without fill and loads the next group.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(true, AdManager.isAdLoaded(AdPlacement.CONNECTED))
        assertEquals(true, AdManager.showAdInActivity(screen, AdPlacement.CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(AdPlatform.FACEBOOK), shown)
    }
}
