/*
 * Shows either a task-center item or, for paid accounts in a Chinese locale, a navigation item
 * labelled from LocaleInfo. The task-center item runs an endless icon animation: pulseIcon scales,
 * rotateIcon wiggles and then hands back, and each step replaces animatorSet. The stopped flag,
 * checked in the end listeners, ends the loop, so it is set before cancel. Clicks pass through a
 * wrapper that records the time used for the unread dot.
 */
package com.syvonix.connect.view.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.account.PayType
import app.account.AccountManager
import app.account.payType
import app.crypto.LocaleInfo
import app.share.ShareSettings
import app.util.LocaleUtil
import app.util.PrefsStore
import app.vpn.ui.FreeRefreshTask
import app.util.ViewUtils
import com.syvonix.connect.R

class FreeVpnItemView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null, defStyleAttr: Int = 0
)
    : RelativeLayout(context, attrs, defStyleAttr) {

    private var clickListener: View.OnClickListener? = null
    private var stopped = false
    private var animatorSet: AnimatorSet? = null

    private val unReadView: View by lazy { findViewById<View>(R.id.unread) }
    private val iconView: ImageView by lazy { findViewById<ImageView>(R.id.vpn_site_icon) }
    private val titleView: TextView by lazy { findViewById<TextView>(R.id.free_title) }
    private var clickable = true
    /**
     * Scales the icon to 1.5x and back twice (one run plus three REVERSE repeats of 300 ms each),
     * starting after interval ms, then wiggles 1500 ms later unless stopped.
     */
    fun pulseIcon(interval: Long = 0) {
        animatorSet = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(iconView, "scaleX", 1F, 1.5F)
        val scaleY = ObjectAnimator.ofFloat(iconView, "scaleY", 1F, 1.5F)
        scaleX.repeatCount = 3
        scaleX.repeatMode = ValueAnimator.REVERSE
        scaleY.repeatCount = 3
        scaleY.repeatMode = ValueAnimator.REVERSE
        animatorSet?.apply { duration = 300 }
        animatorSet?.playTogether(scaleX, scaleY)
        animatorSet?.addListener(object : Animator.AnimatorListener {
            // Cancelling an AnimatorSet also calls onAnimationEnd, so the scale is reset on a stop
            // too.
            override fun onAnimationEnd(animation: Animator) {
                iconView.scaleX = 1f
                iconView.scaleY = 1f
                if (!stopped) {
                    rotateIcon(0, 1500)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animatorSet?.apply { startDelay = interval }
        animatorSet?.apply { start() }
    }

    // Wiggles the icon through states 0..4, then resets the rotation and pulses again
    fun rotateIcon(state: Int, interval: Long) {
        // The states turn 0→-45, -45→45, 45→-45, -45→45 and 45→0 at 100 ms each, so five steps end
        // upright.
        val from = when (state) {
            0 -> 0f
            1 -> -45f
            2 -> 45f
            3 -> -45f
            4 -> 45f
            else -> 0f
        }
        val to = when (state) {
            0 -> -45f
            1 -> 45f
            2 -> -45f
            3 -> 45f
            4 -> 0f
            else -> 0f
        }
        val anim = ObjectAnimator.ofFloat(iconView, View.ROTATION, from, to)
        anim.duration = 100
        animatorSet = AnimatorSet()
        animatorSet?.play(anim)
        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                if (!stopped) {
                    // After state 4 a pulse follows 1000 ms later, and a stopped run resets the
                    // rotation so that an icon cancelled mid-turn is left upright.
                    if (state == 4) {
                        iconView.rotation = 0f
                        pulseIcon(1000)
                    } else {
                        rotateIcon(state + 1, 0)
                    }
                } else {
                    iconView.rotation = 0f
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animatorSet?.apply { startDelay = interval }
        animatorSet?.apply { start() }
    }


    fun updateView() {
        val payType = AccountManager.getInstance().account.payType
        // Only a PAY account in a Chinese locale gives false.
        clickable = !((payType == PayType.PAY) && LocaleUtil.isChinese())
        if (clickable) {
            if (ShareSettings.shareConfig.isRewardOn() &&
                    (AccountManager.getInstance().account.payType != PayType.PAY) &&
                    ShareSettings.shareConfig.isTaskCenterOn()) {
                iconView.setImageResource(R.drawable.vip)
                titleView.setText(R.string.task_center)
                visibility = View.VISIBLE
                // Shown as unread when the last click is more than eight hours ago
                if (System.currentTimeMillis() - lastClickTime > ViewUtils.secondsToMillis(8L * 60 * 60)) {
                    // With no stored click, lastClickTime is 0, so the dot shows until the first
                    // click.
                    unReadView.visibility = View.VISIBLE
                } else {
                    unReadView.visibility = View.GONE
                }
                return
            }
            visibility = View.GONE
        } else {
            iconView.setImageResource(R.drawable.navigation)
            // languageName when both language and country match, countryName when only the
            // language matches, and languageTag otherwise.
            titleView.setText(if (LocaleInfo.isLanguageMatches) {
                if (LocaleInfo.isCountryMatches) {
                    LocaleInfo.languageName
                } else {
                    LocaleInfo.countryName
                }
            } else {
                LocaleInfo.languageTag
            })
            unReadView.visibility = View.GONE
            visibility = View.VISIBLE
            stopped = true
            animatorSet?.cancel()
        }
    }

    fun updateVisibility(visible: Boolean) {
        val payType = AccountManager.getInstance().account.payType
        clickable = !((payType == PayType.PAY) && LocaleUtil.isChinese())
        // Becoming visible restarts the loop only when clickable, and hiding always stops it.
        if (visible) {
            if (clickable) {
                stopped = false
                post(FreeRefreshTask(this))
            }
        } else {
            stopped = true
            animatorSet?.cancel()
        }
    }


    /**
     * When clickable, it stores the time, which clears the dot on the next updateView, and
     * forwards the click. Otherwise it opens the navigation URL instead.
     */
    private val clickListener0 = View.OnClickListener {
        if (clickable) {
            lastClickTime = System.currentTimeMillis()
            clickListener?.onClick(it)
        } else {
            ViewUtils.openInBrowser(context, ShareSettings.shareConfig.getNavigationUrl())
        }
    }

    /**
     * The wrapper is always installed, even when null is passed.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        this.clickListener = listener
        super.setOnClickListener(clickListener0)

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        updateView()
    }

    /**
     * It is persisted in PrefsStore, so the eight-hour rule holds across restarts.
     */
    var lastClickTime: Long
        get() = PrefsStore.getLong("last_reward_click_time", 0L, true)
        set(value) = PrefsStore.editor(true).putLong("last_reward_click_time", value).apply()
}
