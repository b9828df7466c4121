package app.share

import c.k.f.k
import com.pv.common.model.ShareConfig

/**
 * 分享配置日志
 * 
 * 用于记录分享配置信息
 */
class ShareConfigLog(private val shareConfig: ShareConfig) : () -> String by {
    "share : ${k().g(shareConfig)} "
}
