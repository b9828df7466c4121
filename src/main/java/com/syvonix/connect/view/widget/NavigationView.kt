/*
 * Drawer panel that shows or hides its entries from the account's pay type and premium flag, the
 * share and rate settings, the daily reward count, a stored preference and locale matching. Clicks
 * on the entries in itemMap, and on the sign label, are turned into NavigationItem values and
 * passed to a single listener set through setItemClickListener. updateViews holds all visibility
 * rules and reads shared singletons each time, so it can be called again after account or config
 * changes. The companion gives helper classes access to three private children.
 */
package com.syvonix.connect.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.account.AccountManager
import app.account.Flavor
import app.account.PayType
import app.account.isPremium
import app.account.payType
import app.util.bindView
import app.util.ifElse
import app.crypto.LocaleInfo
import app.hosts.Constant
import app.share.ShareSettings
import app.util.AppPrefs
import app.vpn.service.RewardRepository
import app.vpn.task.SignDayReward
import app.vpn.ui.LoginLabelUpdater
import app.vpn.ui.NavClickListener
import app.vpn.ui.SignOutLabelUpdater
import com.syvonix.connect.R
import com.pv.account.ui.ChannelTimeView

class NavigationView : RelativeLayout, Constant {
    /**
     * onFinishInflate attaches a click handler to each of these ids. Every id must exist among the
     * inflated children, because the lookup result is used without a null check. SIGNIN and
     * SIGNOUT are absent because the sign label chooses between them at click time.
     */
    val itemMap: Map<Int, NavigationItem> = mapOf(
        R.id.nav_common_question to NavigationItem.COMMON_QUESTION,
        R.id.nav_feed_back to NavigationItem.FEED_BACK,
        R.id.nav_rate_us to NavigationItem.RATE_US,
        R.id.nav_share to NavigationItem.SHARE,
        R.id.clean_quite to NavigationItem.CLEAN_QUITE,
        R.id.nav_settings to NavigationItem.SETTINGS,
        R.id.nav_go_premium to NavigationItem.GO_PREMIUM,
        R.id.unbind_others to NavigationItem.UNBIND_OTHERS,
        R.id.nav_navigation to NavigationItem.NAVIGATION
    )

    private val signView: TextView by bindView(R.id.nav_sign)
    private val lViewDelegate: LView by bindView(R.id.n_l_view)
    private val shareRewardDelegate: View by bindView(R.id.nav_share_reward)
    private val rateContainerDelegate: View by bindView(R.id.nav_rate_us)
    private val webNavigationDelegate: TextView by bindView(R.id.nav_navigation)
    private val channelViewDelegate:ChannelTimeView by bindView(R.id.channel_time_view)

    enum class NavigationItem {
        COMMON_QUESTION,
        FEED_BACK,
        RATE_US,
        SHARE,
        CLEAN_QUITE,
        SIGNIN,
        SIGNOUT,
        SETTINGS,
        GO_PREMIUM,
        UNBIND_OTHERS,
        NAVIGATION
    }

    /**
     * Set on the root in onFinishInflate; giving the panel a click listener makes it clickable, so
     * taps on empty areas are consumed there.
     */
    object NoOpClickListener : OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    constructor(context: Context) : super(context)

    /**
     * Each branch sets visibility both ways, so repeated calls leave the views matching current
     * state rather than stacking changes.
     */
    fun updateViews() {
        val timeFormatter = ShareSettings.timeFormatter
        val isShareEnable=timeFormatter.isPadded()
        // The share reward badge is VISIBLE only if timeFormatter.isPadded(), today's task count
        // is below the limit, the account is not PAY and sharing is enabled; in every other case
        // it is INVISIBLE, which keeps its space. Example: count 3, limit 3 gives 3 < 3 false, so
        // the badge is INVISIBLE.
        if (isShareEnable) {
            val todayTaskCount=SignDayReward.instance.getTodayTaskCount()
            val todayLimit=RewardRepository.getLimit()
            val limitEnabled=todayTaskCount<todayLimit
            if (limitEnabled) {
                val account = AccountManager.holder.account
                val isNotPay = account.payType != PayType.PAY
                val shareConfig = ShareSettings.shareConfig
                val isAllow = isNotPay && shareConfig.isShareEnabled()
                if (isAllow) {
                    shareRewardDelegate.visibility = View.VISIBLE
                } else {
                    shareRewardDelegate.visibility = View.INVISIBLE
                }
            } else {
                shareRewardDelegate.visibility = View.INVISIBLE
            }
        } else {
            shareRewardDelegate.visibility = View.INVISIBLE
        }
        // Set once the user has rated the app (5 stars), after which the rate entry stays hidden.
        val rateUsShow = AppPrefs.prefs().getBoolean("dd_r_us_a_d_y", false)

        val payNotAllowed = AccountManager.holder.account.payType != PayType.PAY
        // Rate entry needs a non-PAY account that has not rated yet, plus rate enabled in config and
        // an active timeFormatter; otherwise it is GONE.
        val show = payNotAllowed && !rateUsShow//未付费用户
        if (!show) {
            rateContainerDelegate.visibility = View.GONE
        } else {
            val shareConfig = ShareSettings.shareConfig
            val enableRate=shareConfig.isRateEnabled()
            val activeShareRate= ShareSettings.timeFormatter.isCompact()
            val shouldShow=activeShareRate&&enableRate
            if (shouldShow) {
                rateContainerDelegate.visibility = View.VISIBLE
            } else {
                rateContainerDelegate.visibility = View.GONE
            }
        }

        val holder = AccountManager.holder
        val plan = holder.account.plan
        // The sign label appears only where sign-in exists (the Google Play flavor); a plan with a
        // bound account id is signed in.
        if (holder.flavor == Flavor.GooglePlay) {
            signView.visibility = View.VISIBLE
            val signed = plan.isVip()
            // Both updater objects are built on every call and passed to ifElse together with the
            // plan's isVip result.
            signed.ifElse(SignOutLabelUpdater(this, holder.account), LoginLabelUpdater(this))
        } else {
            signView.visibility = View.GONE
        }


        // The premium entry is GONE when accountInfo.isPremium is false; otherwise PAY accounts
        // see the renewal text and others the go-premium text.
        val pro = AccountManager.holder.account.accountInfo.isPremium

        if (!pro) {
            findViewById<View>(R.id.nav_go_premium).visibility = GONE
        } else {
            val vipView = findViewById<TextView>(R.id.nav_go_premium)
            val payType1 = AccountManager.holder.account.payType
            val vipSubscription = payType1 == PayType.PAY
            if (vipSubscription) {
                vipView.setText(R.string.mainland_vip_renewal)
            } else {
                vipView.setText(R.string.nav_go_premium)
            }
            vipView.visibility = VISIBLE
        }

        val accountType = AccountManager.holder.account.payType
        val enableNavigation = accountType == PayType.PAY
        // Text choice for PAY accounts: if both language and country match, the language name is
        // shown; if only the language matches, the country name is shown; if the language does not
        // match, the raw language tag is shown.
        if (enableNavigation) {
            webNavigationDelegate.visibility = View.VISIBLE
            val localeInfo = LocaleInfo
            val languageName = localeInfo.languageName
            val countryName = localeInfo.countryName
            val countryAvailable = localeInfo.isCountryMatches
            val languageAvailable = localeInfo.isLanguageMatches
            if (languageAvailable) {
                if (countryAvailable) {
                    webNavigationDelegate.text = languageName
                } else {
                    webNavigationDelegate.text = countryName
                }
            } else {
                webNavigationDelegate.text = localeInfo.languageTag
            }
        } else {
            webNavigationDelegate.visibility = View.GONE
        }
    }

    /**
     * Children exist only after inflation, so the bindView delegates and findViewById lookups that
     * updateViews relies on are safe from here on.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        updateViews()


        itemMap.forEach { (id, item) ->
            findViewById<View>(id).setOnClickListener {
                itemClickListener?.invoke(item)
            }
        }

        // The sign state is read again at click time, so the item sent matches the current plan
        // even if updateViews has not run since it changed.
        signView.setOnClickListener {
            val signed = AccountManager.holder.account.plan.isVip()
            itemClickListener?.invoke(
                if (!signed) {
                    NavigationItem.SIGNIN
                } else {
                    NavigationItem.SIGNOUT
                }
            )
        }


        setOnClickListener(NoOpClickListener)
        updateViews()
        // Passes a color resource id, not a resolved color value.
        channelViewDelegate.setTimeColor(R.color.intro_title_color)
        val leftTitleView = findViewById<View>(R.id.n_left)
        leftTitleView.setOnClickListener(NavClickListener(this))


    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Null until setItemClickListener is called; earlier taps are dropped by the safe call.
     */
    private var itemClickListener: ((NavigationItem) -> Unit)? = null

    fun setItemClickListener(listener: (NavigationItem) -> Unit) {
        this.itemClickListener = listener
    }


    /** The children the drawer helpers (sign label updaters, log trigger, login toggle) reach. */
    companion object {
        fun signOf(view: NavigationView): TextView = view.signView
        fun lViewOf(view: NavigationView): LView = view.lViewDelegate
        fun channelOf(view: NavigationView): ChannelTimeView = view.channelViewDelegate
    }
}
