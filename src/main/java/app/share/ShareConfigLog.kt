package app.share

import com.google.gson.Gson
import com.pv.common.model.ShareConfig

/**
 * 分享配置日志
 * 
 * 用于记录分享配置信息
 */
class ShareConfigLog(private val shareConfig: ShareConfig) : () -> String by {
    "share : ${Gson().toJson(shareConfig)} "
}
