/*
 * Holds the share-related globals: MD5-hashed preference keys, the active AppConfig and duration
 * formatter, and the share link kept in AppPrefs.
 */
package app.share

import app.share.config.AppConfig
import app.share.time.DurationFormatter
import app.util.AppPrefs
import app.util.ViewUtils

/**
 * 分享配置设置
 * 
 * 管理应用的分享配置
 */
object ShareSettings {
    val navigationUrlKey = ViewUtils.md5("naviagtion_url_key")
    val pcDownloadKey = ViewUtils.md5("pc_download_key")
    val pcQuestionKey = ViewUtils.md5("pc_question_key")
    val commonQuestionKey = ViewUtils.md5("common_question_key")
    var shareConfig = AppConfig.defaults.current
    var timeFormatter: DurationFormatter = DurationFormatter.helpers.EMPTY
    var shareUrl: String = ""
    private const val sp_prefix: String = "s_h_u_l_cfg_"
    /**
     * The key is sp_prefix plus shareUrl, so changing shareUrl moves to another slot; a missing
     * entry reads as "".
     */
    val savedUrl: String
        get() = AppPrefs.getString(sp_prefix + shareUrl, "", false)

    fun setSavedUrl(value: String) {
        AppPrefs.putString(sp_prefix + shareUrl, value, false)
    }
}
