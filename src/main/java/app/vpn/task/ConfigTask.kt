/*
 * Parses a client config response into ConfigInfo and saves each section it carries into
 * preferences: the notice, share links, service hosts, ad config, pay version thresholds, smart
 * proxy rules and IP config. Sections are handled one after another in that order. Each is applied
 * only when present, so a partial answer updates just those sections and keeps earlier stored
 * values. The notice, share and smart proxy sections catch and drop their own exceptions, while
 * the other sections have no try/catch. A newer smart proxy version starts a separate asynchronous
 * download, and a failed request only prints its stack trace.
 */
package app.vpn.task

import app.util.LogFormatter
import android.content.Context
import android.util.Log
import app.core.AppHolder
import app.log.LogFlags
import app.net.headers.ConfigCenter
import app.share.ShareConfigLog
import app.share.ShareSettings
import app.util.AppPrefs
import app.log.TraceLog
import app.util.runIf
import ad.config.AdConfigCache
import com.google.gson.Gson
import com.pv.common.model.ConfigInfo
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 配置任务处理类
 * 实现 okhttp 的 Callback 接口，处理配置请求响应
 */
class ConfigTask : Callback {
    /**
     * 响应处理
     *
     * @param call OkHttp 的 Call 对象
     * @param response 响应对象
     */
    override fun onResponse(call: Call, response: Response) = onResponse(response)

    /** Applies a client_config answer; ConfigFetchTask's success path calls this too. */
    fun onResponse(response: Response) {
        // 获取响应体内容
        val body = response.body?.string()
        // The body is read once with string(), which consumes it. A null body applies nothing.
        if (body != null) {
            // 解析响应体
            val configInfo = ConfigInfo.parse(body)
            // When parsing returns null, no preference is written at all.
            if (configInfo != null) {
                // 处理公告
                configInfo.affiche?.let { affiche ->
                    try {
                        // The notice is turned back into JSON with Gson and stored under
                        // AfficheCache.prefKey. A failure here is dropped, so share handling still
                        // runs.
                        val json = Gson().toJson(affiche)
                        AppPrefs.putString(
                            AfficheCache.prefKey,
                            json,
                            false
                        )
                    } catch (e: Exception) {
                    }
                }

                // 处理分享配置
                configInfo.share?.let { share ->
                    try {
                        // 更新保存的 URL
                        when (ShareSettings.shareUrl) {
                            "0", "1" -> ShareSettings.setSavedUrl(share.google)
                            "100" -> ShareSettings.setSavedUrl(share.mainland)
                        }
                        // 更新其他分享配置
                        if (share.navigation.isNotEmpty()) {
                            // Each share field is written only when it is non-empty, so a blank
                            // field never overwrites a saved link.
                            AppPrefs.putString(
                                ShareSettings.navigationUrlKey,
                                share.navigation,
                                false
                            )
                        }
                        if (share.pcQuestion.isNotEmpty()) {
                            AppPrefs.putString(
                                ShareSettings.pcQuestionKey,
                                share.pcQuestion,
                                false
                            )
                        }
                        if (share.question.isNotEmpty()) {
                            AppPrefs.putString(
                                ShareSettings.commonQuestionKey,
                                share.question,
                                false
                            )
                        }
                        if (share.pc.isNotEmpty()) {
                            AppPrefs.putString(
                                ShareSettings.pcDownloadKey,
                                share.pc,
                                false
                            )
                        }
                        // The log object is built every time, but it is formatted and written only
                        // when LogFlags.enabled is true.
                        val shareLog = ShareConfigLog(share)
                        if (LogFlags.enabled) {
                            Log.d(LogFlags.tagPrefix + "_ChannelCompat", LogFormatter.format(shareLog))
                        }
                    } catch (e: Exception) {
                    }
                }

                // 处理主机配置
                configInfo.hostConfig?.let { hostConfig ->
                    // 更新文档 API 主机
                    runIf(hostConfig.docHost.isNotEmpty()) {
                        // Host values go under fixed literal keys, and an empty value leaves the
                        // previously saved host in place. This section has no try/catch, so an
                        // exception here ends onResponse before the later sections run.
                        AppPrefs.putString("doc_h_a_p_i_n", hostConfig.docHost, false)
                    }

                    // 更新下载 API 主机
                    runIf(hostConfig.downloadHost.isNotEmpty()) {
                        AppPrefs.putString("download_h_a_p_i_n", hostConfig.downloadHost, false)
                    }
                    // 更新支付服务主机
                    runIf(hostConfig.payHost.isNotEmpty()) {
                        AppPrefs.putString("pay_h_a_p_i_n", hostConfig.payHost, false)
                    }
                    // 更新支付服务 IP
                    runIf(hostConfig.payIp.isNotEmpty()) {
                        AppPrefs.putString("pay_h_a_p_i_p_p_n", hostConfig.payIp, false)
                    }
                    // The lambda defers building the host summary string until it is passed to
                    // LogFormatter.format, which happens only when logging is enabled.
                    val hostLog: () -> String = {
                        ("${hostConfig.docHost}  - ${hostConfig.downloadHost} - ${hostConfig.payHost} - ${hostConfig.payIp}  ")
                    }
                    if (LogFlags.enabled) {
                        Log.d(LogFlags.tagPrefix + "_" + "ConfigTask", LogFormatter.format(hostLog))
                    }
                }

                // 处理广告配置
                configInfo.adconfig?.let { adConfig ->
                    if (adConfig.config.isNotEmpty()) {
                        // This requires AppHolder.context to be set before a response with ad
                        // config arrives. A null context throws NullPointerException.
                        val context = AppHolder.context!!
                        val data = adConfig.config
                        val sharedPreferences = context.getSharedPreferences(
                            AdConfigCache.prefsName,
                            Context.MODE_PRIVATE
                        )
                        // The raw ad config is stored twice: in the AdConfigCache preferences
                        // file, where apply() writes asynchronously, and through AppPrefs under
                        // ConfigManager.adConfigSourceKey.
                        sharedPreferences.edit().putString(AdConfigCache.configKey, data).apply()
                        AppPrefs.putString(ConfigManager.adConfigSourceKey, adConfig.config, false)
                    }
                }

                // 处理支付配置
                configInfo.payConfig?.let { payConfig ->
                    // 保存本地支付启用的最低版本
                    AppPrefs.putInt(ConfigManager.payEnableKey, payConfig.minLocalEnableV, true)
                    // 保存非仅 Google 支付的最高版本
                    AppPrefs.putInt(ConfigManager.payGoogleVersionKey, payConfig.maxNotOnlyGoogleV, true)
                    // 保存本地下单的最低版本
                    AppPrefs.putInt(ConfigManager.payServerLocalKey, payConfig.minLocalOrderV, true)
                }

                // 处理智能代理配置
                configInfo.smartProxyConfig?.let { smartProxyConfig ->
                    try {
                        // A download needs a version above 4 and above the cached one. For
                        // example, with cached 6, an incoming 7 downloads and an incoming 6 is
                        // skipped. With cached 0, an incoming 4 is still skipped.
                        val newVersion = smartProxyConfig.version
                        // 检查版本是否有效且比缓存版本更新
                        if (newVersion > 4 && newVersion > SmartProxyConfigManager.getCachedVersion()) {
                            val geositeUrl = smartProxyConfig.geosite
                            // An empty geosite URL means nothing is fetched, even when the version
                            // is newer.
                            if (geositeUrl.isNotEmpty()) {
                                val request = Request.Builder()
                                    .url(geositeUrl)
                                    .get()
                                    .build()
                                // enqueue runs the request asynchronously, so onResponse continues
                                // to the IP section before the download ends. DownloadCallback is
                                // given newVersion.
                                val call = ConfigCenter.fetchSite(5).newCall(request)
                                call.enqueue(DownloadCallback(newVersion))
                            }
                        }
                    } catch (e: Exception) {
                    }
                }

                // 处理 IP 配置
                configInfo.ipConfig?.let { ipConfig ->
                    // 保存 IP 配置
                    AppPrefs.putString(ConfigManager.ipConfigKey, Gson().toJson(ipConfig), false)
                    // IpConfigDescriber logs whatever ConfigManager.instance.getIpConfigs()
                    // returns when it is invoked, not the ipConfig object parsed here.
                    if (LogFlags.enabled) {
                        Log.d(LogFlags.tagPrefix + "_" + "ConfigTask", LogFormatter.format(IpConfigDescriber))
                    }
                }
            }
        }
    }

    /**
     * 失败处理
     *
     * @param call OkHttp 的 Call 对象
     * @param e 异常对象
     */
    override fun onFailure(call: Call, e: IOException) {
        // 打印异常堆栈
        e.printStackTrace()
    }
}
