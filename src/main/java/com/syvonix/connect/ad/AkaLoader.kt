/*
 * Serves house ads described by a JSON config that is fetched from the download host, saved in
 * shared preferences under AKA_DATA and parsed into akaAds. The constructor parses whatever config
 * is already stored. Each onLoad starts an asynchronous refresh, which is skipped within an hour
 * of the last successful save, and then matches the current akaAds against site, activity and
 * feature switch. A matching ad becomes interstAd, is reported to result and is shown only inside
 * a SplashView container.
 */
package com.syvonix.connect.ad

import android.app.Application
import android.view.View
import com.google.gson.Gson
import com.velvador.adarena.BaseAdPlatformLoader
import com.syvonix.connect.App
import lib.base.core.data.ComponentOwner
import lib.base.core.data.config.HostConfig
import lib.base.core.data.inject.NetComponent
import lib.base.core.data.server.model.HostType
import lib.base.core.util.ActivityState
import lib.base.core.util.FeatureSwitch
import lib.common.inject.componentOf
import lib.promo.core.model.AkaAd
import lib.promo.core.model.AkaAdConfig
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class AkaLoader : BaseAdPlatformLoader(), ComponentOwner {

    companion object {
        /**
         * One hour in milliseconds (3,600,000). time is shared by every instance and starts at 0,
         * so the first load in a process always fetches.
         */
        const val TIME_INTERVAL = 60 * 60 * 1000
        private var time: Long = 0
        fun setTime(time: Long) {
            this.time = time
        }
    }

    private val okHttpClient: OkHttpClient by lazy { (componentOf(this) as NetComponent).okHttpClient() }

    var akaAds: AkaAdConfig? = null
    val AKA_DATA = "aka_ad_cfg_dt"

    var interstAd: AkaAd? = null

    /**
     * This block runs after AKA_DATA is initialized because that property is declared above it;
     * moving this block higher would read preferences with a null key.
     */
    init {
        parseAkaAdConfig()
    }

    //检查是否符合展示
    private fun check(ad: AkaAd): Boolean {
        return (ad.siteName == site.name
                && result.activity() != null
                && (!ad.switchRequired || FeatureSwitch.instance.isOn())
                && (!ad.checkActivity || !ActivityState.instance.isExcluded(result.activity() ?: throw NullPointerException())))
    }

    //取出符合条件的广告并上报结果
    private fun checkWinner() {
        // Every ad that passes check is reported, not just the first; with two matches,
        // result.onFilled runs twice and interstAd ends as the second ad.
        akaAds?.ads?.toList()?.forEach {
            if (check(it)) {
                interstAd = it
                if (result.onFilled(this)) {
                    if (result.shouldShow()) {
                        showInterstitials()
                    }
                } else {
                    result.onFailed(this, null)
                }
            }
        }
    }

    /**
     * 请求远程广告配置
     */
    private fun loaderConfig() {
        if (System.currentTimeMillis() - time < TIME_INTERVAL) {
            return
        }
        val s = HostConfig.instance.host(HostType.DOWNLOAD)
        val request = Request.Builder()
                .url("https://$s/config/aka/akazone")
                .build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val bodyString = response.body()?.string()
                // A failed status or an empty body returns before setTime, so the next onLoad
                // tries the fetch again.
                if (!response.isSuccessful || bodyString == null || bodyString.isEmpty()) return
                try {

                    val application: Application = App.Companion.application() ?: throw NullPointerException()
                    getSP(application).edit().putString(AKA_DATA, bodyString).apply()
                    parseAkaAdConfig()
                    // parseAkaAdConfig swallows its own errors, so the timestamp advances even
                    // when the saved JSON fails to parse.
                    setTime(System.currentTimeMillis())
                } catch (exception: Exception) {
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
            }
        })
    }

    private fun parseAkaAdConfig() {
        try {
            val application: Application = App.Companion.application() ?: throw NullPointerException()

            val aka_ad_cfg = getSP(application).getString(AKA_DATA, "")
            // An absent or empty stored string leaves akaAds as it was; a JSON or null-application
            // error is swallowed and also keeps the previous value.
            if (aka_ad_cfg.isNullOrEmpty().not()) {
                akaAds = Gson().fromJson(aka_ad_cfg, AkaAdConfig::class.java)
            }
        } catch (exceptio: Exception) {
        }

    }

    override fun onLoad(): Boolean {
        loaderConfig()//优先请求配置
        // checkWinner uses the config already parsed, because the fetch above completes later on
        // OkHttp's callback thread; a refreshed config only affects later checks.
        if (!isCancel()) checkWinner()
        return false
    }

    override fun showInterstitials() {
        val container = result.container()
        // Any other container type leaves the ad undisplayed.
        if (container is SplashView) {
            val splashView = container
            splashView.visibility = View.VISIBLE
            splashView.showAd(interstAd?.imageUrl, interstAd?.clickUrl)
        }
    }
}
