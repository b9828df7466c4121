package app.share.config

import app.core.CommonApp
import app.hosts.Constant
import app.util.MarketUtil
import c.k.b.a.c.p.i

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

    companion object {
        val defaults = AppConfigDefaults
    }

    object AppConfigDefaults {
        /**
         * Fallback used until another config is assigned. Every feature is off, retries are zero,
         * and ids and URLs are empty. Version, GMS flag, channel, brand and model still come from
         * i.
         */
        var current: AppConfig = object : AppConfig {

            override fun getVersionName(): String {
                return i.y1()
            }

            override fun isGmsEnabled(): Boolean = i.s1()
            override fun isTrackingEnabled(): Boolean = false
            override fun getChannel(): String = i.x1()
            override fun isBetaBuild(): Boolean = false
            override fun getRetryCount(): Int = 0
            override fun isAnalyticsEnabled(): Boolean = false
            override fun isAdsEnabled(): Boolean = false
            override fun isCrashReportEnabled(): Boolean = false
            override fun getUniqueId(): String = ""
            override fun isNotificationEnabled(): Boolean = false
            override fun isAutoUpdate(): Boolean = false
            override fun getBrand(): String = i.n1()
            override fun getModel(): String = i.z1()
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
}
