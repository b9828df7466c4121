/*
 * An AppConfig with logging, tracking, analytics, ads, notifications and auto-update on, and crash
 * reports, beta and premium off, with five retries. Device details come from ViewUtils, the share
 * link from ShareSettings.savedUrl, and the docs URL from the DOC API host. It is open, so
 * subclasses can override single values.
 */
package app.share.config

import app.core.CommonApp
import app.core.R
import app.hosts.PayApiType
import app.share.ShareSettings
import app.vpn.task.ConfigManager
import app.util.ViewUtils

private const val md5_version = "0"

open class DefaultAppConfig : AppConfig {
    override fun getVersionName(): String = ViewUtils.versionName()

    override fun isGmsEnabled(): Boolean = ViewUtils.isGmsEnabled()
    override fun getBrand(): String = ViewUtils.brand()
    override fun getShareUrl(): String = ShareSettings.savedUrl
    override val docsUrl: String
        get() = "https://${ConfigManager.getApiHost(PayApiType.DOC)}/docs/advanced/android/"

    /**
     * Uses the saved share link, or the built-in official link when none is saved, placed after
     * the pupa_share string and a space.
     */
    override fun getShareText(): String {
        var url = ShareSettings.savedUrl
        if (url.isEmpty()) {
            url = "https://share.vpnapp.example/official/"
        }
        return CommonApp.context!!.getString(R.string.pupa_share) + " " + url
    }

    /**
     * The unique id and the platform id both return md5_version.
     */
    override fun getUniqueId(): String = md5_version
    override fun getChannel(): String = ViewUtils.channel()
    override fun getModel(): String = ViewUtils.model()
    override fun getPlatformId(): String = md5_version
    override fun isLoggingEnabled(): Boolean = true
    override fun getWebsiteUrl(): String = "https://www.vpnapp.example/"
    override fun isTrackingEnabled(): Boolean = true
    override fun isBetaBuild(): Boolean = false
    override fun getRetryCount(): Int = 5
    override fun isAnalyticsEnabled(): Boolean = true
    override fun isAdsEnabled(): Boolean = true
    override fun isCrashReportEnabled(): Boolean = false
    override fun isPremium(): Boolean = false
    override fun isNotificationEnabled(): Boolean = true
    override fun isAutoUpdate(): Boolean = true
}
