package app.share.config

import app.core.CommonApp
import app.hosts.Constant
import app.util.MarketUtil
import app.util.ViewUtils

/**
 * Build and feature settings for the app. ShareSettings.shareConfig starts as defaults.current and
 * can be replaced with another implementation.
 */
interface AppConfig : Constant {
    fun getVersionName(): String
    fun isGmsEnabled(): Boolean
    fun isTrackingEnabled(): Boolean
    fun getChannel(): String
    fun isBetaBuild(): Boolean
    fun getRetryCount(): Int
    fun isAnalyticsEnabled(): Boolean
    fun isAdsEnabled(): Boolean
    fun isCrashReportEnabled(): Boolean
    fun getUniqueId(): String
    fun isNotificationEnabled(): Boolean
    fun isAutoUpdate(): Boolean
    fun getBrand(): String
    fun getModel(): String
    fun getPlatformId(): String
    fun getShareUrl(): String
    fun isLoggingEnabled(): Boolean
    fun getWebsiteUrl(): String
    fun isPremium(): Boolean
    fun getShareText(): String
    val docsUrl: String
    /** Whether the daily task limit is the high one (RewardRepository.getLimit). */
    fun isHighLimit(): Boolean = false
    /** Re-reads what the config caches; the configs here compute each value when read. */
    fun refresh() {}
    /** The share entry: on when there is a share link. */
    fun isShareEnabled(): Boolean = getShareUrl().isNotEmpty()
    /** The free choice (action 2) in the server's profile dialog, and whether free sites exist for it. */
    fun isProfileFreeEnabled(): Boolean = false
    fun isFreeSiteEnabled(): Boolean = false
    /** The reminder to install Play services before connecting. */
    fun isGmsRemindEnabled(): Boolean = false
    /** The tip to earn free time when none is left, before connecting and on the reward-pay event. */
    fun isPayFreeTipsEnabled(): Boolean = false
    fun isRewardPayTipsEnabled(): Boolean = false
    /** The lowest star rating that is sent to the store rather than to feedback. */
    fun rateThreshold(): Int = 4
    /**
     * The common questions (FAQ) page the drawer's first item opens: the server's share.question
     * (stored under common_question_key), the website before client_config named it.
     */
    val policyUrl: String get() = refundQuestionUrl().ifEmpty { getWebsiteUrl() }
    /** The help page the drawer opens. */
    val helpUrl: String get() = docsUrl
    /** Ratings below this open feedback instead of the store (rate dialog). */
    val rateMode: Int get() = 4
    /** Whether a five-star feedback offers the Play Store page. */
    fun isGooglePlayGuideEnabled(): Boolean = false
    /** Whether the reward page's tips were read (the page then hides them). */
    fun isTipsRead(): Boolean = false
    /** Whether the game task shows whatever the installed version. */
    fun skipVersionCheck(): Boolean = false

    companion object {
        val defaults = AppConfigDefaults
    }

    object AppConfigDefaults {
        /**
         * Fallback used until another config is assigned. Every feature is off, retries are zero,
         * and ids and URLs are empty. Version, GMS flag, channel, brand and model still come from
         * ViewUtils.
         */
        var current: AppConfig = object : AppConfig {

            override fun getVersionName(): String {
                return ViewUtils.versionName()
            }

            override fun isGmsEnabled(): Boolean = ViewUtils.isGmsEnabled()
            override fun isTrackingEnabled(): Boolean = false
            override fun getChannel(): String = ViewUtils.channel()
            override fun isBetaBuild(): Boolean = false
            override fun getRetryCount(): Int = 0
            override fun isAnalyticsEnabled(): Boolean = false
            override fun isAdsEnabled(): Boolean = false
            override fun isCrashReportEnabled(): Boolean = false
            override fun getUniqueId(): String = ""
            override fun isNotificationEnabled(): Boolean = false
            override fun isAutoUpdate(): Boolean = false
            override fun getBrand(): String = ViewUtils.brand()
            override fun getModel(): String = ViewUtils.model()
            override fun getPlatformId(): String = ""
            override fun getShareUrl(): String = ""
            override fun isLoggingEnabled(): Boolean = false
            override fun getWebsiteUrl(): String = ""
            override fun isPremium(): Boolean = false
            private var shareText: String = ""
            override fun getShareText(): String = shareText
            override val docsUrl: String
                get() = ""
        }

        /**
         * The check runs once, on first access, and the result is kept for the life of the
         * process. CommonApp.context must be set by then, or it throws.
         */
        val gms: Boolean by lazy(LazyPrefsProvider)
        internal object LazyPrefsProvider : () -> Boolean by {
            MarketUtil.isGooglePlayServicesAvailable(CommonApp.context!!)
        }
    }
    /** The reward area (task centre, share reward) and its task-centre entry on the main screen. */
    fun isRewardOn(): Boolean = true
    fun isTaskCenterOn(): Boolean = true
    /** The drawer's rate entry. */
    fun isRateEnabled(): Boolean = true
    /** The navigation page the server's client_config named (share.navigation), "" before it did. */
    fun getNavigationUrl(): String = app.util.AppPrefs.getString(app.share.ShareSettings.navigationUrlKey, "", false)
    /** The questions page the server's client_config named (share.question; the refund screen's help), "" before it did. */
    fun refundQuestionUrl(): String = app.util.AppPrefs.getString(app.share.ShareSettings.commonQuestionKey, "", false)
}
