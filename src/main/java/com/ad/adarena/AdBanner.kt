/*
 * A LinearLayout that shows one banner ad at a time and refreshes it on a timer. loadAd registers
 * the inner AdPresenter with BannerLoader and requests a banner when shouldReload allows. When
 * attach receives a view, it swaps the view in, records the show time and posts a delayed message;
 * the handler runs refreshAd, which requests the next banner. started, lastShowTime, currentAd and
 * activityRef are shared between the presenter callbacks and the companion helpers, and cancel or
 * releaseAd clears them.
 */
package com.ad.adarena

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import ad.config.Styleable
import ads.banner.AdLoader2
import ads.banner.AdPresenter
import ads.banner.BannerLoader
import app.util.DebugLog
import java.lang.ref.WeakReference

class AdBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    private var adId = ""
    private var refreshIntervalMs: Long = 30000 // default is 30s
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Long.MIN_VALUE marks "never shown". shouldReload treats it as due at once, and onDestroy
     * resets to it.
     */
    private var lastShowTime = Long.MIN_VALUE
    private var currentAd: AdLoader2<*>? = null
    private var started = true
    private var adSize = 2
    /**
     * Any message posted here runs refreshAd on the main thread, and returning true marks it
     * handled.
     */
    private val refreshHandler: Handler = Handler(Looper.getMainLooper(), Handler.Callback {
        refreshAd(this@AdBanner)
        true
    })
    private val adListener: AdPresenter = object : AdPresenter {
        override fun isReady(): Boolean {
            return adSize == getDefaultType()
        }

        override fun getPlacementId(): String {
            return adId
        }

        override fun attach(v: View, ad: AdLoader2<*>) {
            logDebug(this@AdBanner, "show with id: $adId - $ad - $started")
            // When cancel has cleared started, an arriving view is dropped and nothing is
            // scheduled, which ends the refresh loop.
            if (!started) {
                return
            }
            currentAd?.release()
            removeAllViews()
            visibility = VISIBLE
            addView(v, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            currentAd = ad
            // With the default 30000 ms interval the message fires after 30100 ms. The extra 100
            // ms puts the elapsed time past the strict > test in shouldReload when refreshAd runs.
            lastShowTime = SystemClock.elapsedRealtime()

            // schedule the next refresh once the interval has passed
            refreshHandler.sendEmptyMessageDelayed(0, refreshIntervalMs + 100)
        }

        override fun cancel() {
            // Clearing started first means any later attach is ignored until start sets it again.
            started = false
            onDestroy()
            visibility = GONE
        }

        override fun isCoolingDown(): Boolean {
            return canReload(this@AdBanner)
        }

        override fun onDestroy() {
            logDebug(this@AdBanner, "onDestroy: $adId")
            currentAd?.release()
            activityRef = null
            lastShowTime = Long.MIN_VALUE
        }

        override fun onPause() {
            logDebug(this@AdBanner, "onPause: $adId")
            // Dropping pending messages halts refreshes; onResume loads again only if the interval
            // has elapsed and the activity is still held.
            refreshHandler.removeMessages(0)
        }

        override fun onResume() {
            if (isCoolingDown()) {
                activityRef?.get()?.let { loadAd(it) }
            }
        }

        override fun start() {
            started = true
        }
    }

    init {
        visibility = GONE
        val array =
            context.obtainStyledAttributes(attrs, Styleable.AdBanner, defStyle, 0)
        array.getInt(Styleable.AdBanner_type, -1)
        val id = array.getString(Styleable.AdBanner_id)
        val refreshInterv = array.getInteger(Styleable.AdBanner_refresh, -1)
        val size = array.getInteger(Styleable.AdBanner_size, -1)
        array.recycle()
        // A missing or empty id keeps the current adId; setAdId applies the same rule.
        if (id != null && id.length != 0) {
            adId = id
        }
        // A value of 2 gives 2 * 60 * 1000 = 120000 ms; a missing attribute (-1) or zero keeps
        // 30000.
        if (refreshInterv > 0) {
            // attribute value is given in minutes
            refreshIntervalMs = refreshInterv * 60 * 1000L
        }
        if (size > 0) {
            adSize = size
        }
    }

    fun setAdId(id: String) {
        if (id.length > 0) adId = id
    }

    fun setType(type: Int) {}
    fun releaseAd() {
        // Registering with false and then cancelling releases currentAd, forgets the activity and
        // hides the view.
        activityRef?.get()?.let {
            BannerLoader.instance.registerBanner(adListener, it, false)
        }
        adListener.cancel()
        // Released, not blocked: the next loadAd shows an ad again (loadAd's register cancels a
        // blocked placement's banner anew).
        adListener.start()
    }

    fun loadAd(act: Activity) {
        // The activity is held weakly, and refreshAd and onResume fetch it again through this
        // reference.
        activityRef = WeakReference(act)
        BannerLoader.instance.registerBanner(adListener, act, true)
        // Registration happens even when stopped; only the banner request is skipped.
        if (!started) {
            return
        }
        DebugLog.logDebug("AdBanner",
            "begin load with: acitivty - $act  uuid: $adId - start: $started")
        if (adListener.isCoolingDown()) BannerLoader.instance.showBanner(adListener, act)
    }

    private fun shouldReload(): Boolean {
        // Example: shown at 10000 ms, checked at 45000 ms with a 30000 ms interval gives 35000 >
        // 30000, so a reload is due.
        return (started
                && ((lastShowTime == Long.MIN_VALUE || Math.abs(SystemClock.elapsedRealtime() - lastShowTime) > refreshIntervalMs)))
    }

    companion object {
        fun getDefaultType(): Int {
            return 1
        }

        private fun canReload(ref: AdBanner): Boolean {
            return ref.shouldReload()
        }

        private fun refreshAd(ad: AdBanner) {
            // Only attach posts refresh messages, so a destroyed or collected activity ends the
            // loop here.
            if (ad.shouldReload()) ad.activityRef?.get()
                ?.let { if (!it.isDestroyed) BannerLoader.instance.showBanner(ad.adListener, it) }
        }

        private fun logDebug(ad: AdBanner, s: String?) {
            DebugLog.logDebug("AdBanner", s)
        }
    }
}
