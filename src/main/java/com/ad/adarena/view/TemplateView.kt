package com.ad.adarena.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ad.adarena.R
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

/**
 * Root of the AdMob native templates (admob_native_small, admob_native_bigger): shows the native
 * ad's headline, body, icon and call to action in the template's UnifiedNativeAdView.
 */
class TemplateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var nativeAd: UnifiedNativeAd? = null

    fun setNativeAd(ad: UnifiedNativeAd) {
        nativeAd = ad
        val adView = findViewById<UnifiedNativeAdView>(R.id.ad_native_view)
        adView.setHeadlineView(findViewById<TextView>(R.id.ad_headline).apply { text = ad.headline })
        adView.setBodyView(findViewById<TextView>(R.id.ad_body).apply { text = ad.body })
        adView.setIconView(findViewById<ImageView>(R.id.ad_app_icon).apply { setImageDrawable(ad.icon?.drawable) })
        adView.setCallToActionView(findViewById<TextView>(R.id.ad_call_to_action).apply { text = ad.callToAction })
        adView.setNativeAd(ad)
    }
}
