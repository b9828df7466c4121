/*
 * Wraps each banner view in its own tagged RelativeLayout so that banners can later be found and
 * removed by their adTag. The shared helper adds a banner by wrapping it in a new container sized
 * to fill its parent, with the banner at full width and pinned to the bottom. It appends the
 * wrapper to the given container or, when none is given, to the activity's ad_banner_layout or
 * content view. The remove methods look in the same place, detach matching wrappers and then also
 * empty ad_banner_layout.
 */
package com.syvonix.connect.ad

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.syvonix.connect.R

class BannerAdContainerLayout : RelativeLayout {

    var adTag: String? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    enum class Alignment {
        Top,
        Center,
        Bottom
    }

    companion object {
        val helper = BannerAdHelper()
    }

    class BannerAdHelper {
        /**
         * Prefers the view with id ad_banner_layout and falls back to the activity's content root;
         * the result is null when activity is null.
         */
        fun findContainer(activity: Activity?): ViewGroup? {
            return (activity)?.run {
                findViewById<ViewGroup>(R.id.ad_banner_layout)
                        ?: findViewById<ViewGroup>(android.R.id.content)
            }
        }

        fun addBanner(activity: Activity?, ad: View?, container: ViewGroup?, tag: String) {
            val alignment = Alignment.Bottom
            activity?.let {
                val adContainer = BannerAdContainerLayout(it)
                adContainer.adTag = tag
                adContainer.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                val layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                when (alignment) {
                    Alignment.Top -> {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    }
                    Alignment.Center -> {
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                    Alignment.Bottom -> {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                }
                ad?.layoutParams = layoutParams
                adContainer.addView(ad)
                // addView returns Unit, so the fallback after ?: runs only when container is null.
                container?.addView(adContainer) ?: findContainer(it)?.addView(adContainer)
            }
        }

        fun removeBanner(activity: Activity?, container: ViewGroup?, tag: String?) {
            activity?.run {
                // This uses the same lookup as addBanner, so a banner added without a container is
                // searched for in the same place.
                val adContainer = container ?: findContainer(activity)
                adContainer?.let {
                    var child: RelativeLayout? = null
                    for (i in 0 until adContainer.childCount) {
                        val view = adContainer.getChildAt(i)
                        // Only the first wrapper with a matching tag is removed; TextUtils.equals
                        // treats two nulls as equal, so a null tag matches untagged wrappers.
                        if (view is BannerAdContainerLayout && TextUtils.equals(view.adTag, tag)) {
                            child = view
                            break
                        }
                    }
                    child?.let {
                        it.removeAllViews()
                        adContainer.removeView(it)
                    }

                    // This clears ad_banner_layout entirely whatever the tag, so any other banners
                    // held there are removed as well.
                    val banners = findViewById<ViewGroup>(R.id.ad_banner_layout)
                    banners?.removeAllViews()
                }
                return
            }
        }

        fun removeAllBanners(activity: Activity?, container: ViewGroup?) {
            activity?.run {
                val adContainer = container ?: findContainer(activity)
                adContainer?.let {
                    // The loop walks backward so that removing a child does not shift the indices
                    // still to visit; with children [content, banner, banner] it removes index 2
                    // and then 1, where a forward loop would skip the second banner.
                    for (i in adContainer.childCount - 1 downTo 0) {
                        val view = adContainer.getChildAt(i)
                        if (view is BannerAdContainerLayout) {
                            view.removeAllViews()
                            adContainer.removeView(view)
                        }
                    }

                    val banners = findViewById<ViewGroup>(R.id.ad_banner_layout)
                    banners?.removeAllViews()
                }
                return
            }
        }
    }
}
