/*
 * Shows an interstitial loading layout. onCreate schedules message 0 after 3000 ms on a handler
 * whose callback is a FinishHandlerCallback built from this activity. onResume loads an ad into
 * the banner nested inside the loading view.
 */
package com.syvonix.connect.view

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import app.referral.ui.FinishHandlerCallback
import com.ad.adarena.AdBanner
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.IntertitialLoadingView

class IntertitialLoadingActivity : Activity() {
    /**
     * Lazy, so the Handler is created on first use in onCreate and binds to the main thread's
     * looper.
     */
    private val handler: Handler by lazy {
        Handler(FinishHandlerCallback(this))
    }

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.intertitial_loading_layout)
        handler.sendEmptyMessageDelayed(0, 3000L)

    }

    override fun onResume() {
        super.onResume()
        // Both lookups are null-safe, so a missing view or banner skips the load. This runs on
        // every resume, so the ad loads again each time.
        val banner: AdBanner? = findViewById<IntertitialLoadingView>(R.id.intertitial_loading_view)?.findViewById(R.id.adbanner)
        banner?.loadAd(this)

    }

    // Back navigation is ignored while this screen is shown.
    override fun onBackPressed() {


    }

}
