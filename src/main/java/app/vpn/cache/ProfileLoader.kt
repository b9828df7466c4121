/*
 * Handles the profile fetched for a HostCheckTask. It reports the dialog and, on NO_ERROR, turns
 * the SSProfile into a proxy Profile, fills in local settings, stores two port strings and records
 * the site. Exceptions during that work become error codes. The final error, the site and the
 * profile go into ObjectRef holders. A ConnectResultAction posted to the main thread reads them
 * and calls the task's onSuccess or onFailure.
 */
package app.vpn.cache

import app.vpn.core.log.LogFormatter
import app.core.AppHolder
import app.hosts.DeviceInfo
import app.hosts.Error
import app.hosts.ErrorCode
import app.vpn.task.ConfigManager
import app.vpn.task.ProxySettings
import app.core2.proxy.ProxyConfig
import app.log.AddLogEntry
import app.log.LogFlags
import app.log.TraceLog
import app.util.AppExecutor
import app.util.AppPrefs
import app.util.DebugLog
import app.util.DeviceUtils
import app.util.TrackUtil
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.preference.DataStore
import com.pv.common.base.Native
import com.pv.common.model.SSProfile
import com.pv.common.model.ServeSite
import kotlin.jvm.internal.Ref.ObjectRef
import java.util.NoSuchElementException

class ProfileLoader(val task: HostCheckTask) : (Pair<SSProfile?, Error>) -> Unit {

    override fun invoke(result: Pair<SSProfile?, Error>) {
        val profile = result.first
        var error = result.second

        val site = ObjectRef<ServeSite?>().apply {
            element = null
        }

        // Called before the error is checked, so it also runs on failure. With no profile it gets
        // null.
        task.onResult(profile?.dialog)

        val connectResult = ObjectRef<Error>()
        if (error.code == ErrorCode.NO_ERROR) {
            // A non-zero refresh flag starts a site refresh whose filter only posts Reserved. It
            // starts before conversion and still runs if conversion then fails.
            if (profile != null && profile.refresh != 0) {
                VpnCache.refreshFromRemote(filter = RouteUpdateNotifier, postResult = false)
            }
            try {
                val p: Profile? = profile?.toProfile()

                p?.apply {
                    tempFilePath = ConfigManager.instance.getTempFilePath()
                    val proList: List<String> = Native.kak()
                    // With fewer than two entries, the two params keep whatever toProfile set.
                    if (proList.size >= 2) {
                        primaryParam = proList.get(0)
                        secondaryParam = proList.get(1)
                    }
                    // Only a stored mode of exactly 1 gives "pupa". Any other value, 0 included,
                    // gives "pupa_global".
                    mode = if (ProxySettings.storedMode != 1) "pupa_global" else "pupa"
                    proxyAppsEnabled = ProxySettings.enabled &&
                            AppPrefs.getInt("st_s_a_b_m_n", 0, false) != 0
                    individual = ProxyConfig.instance.proxiedApps()
                    androidId = DeviceInfo.DeviceIdProvider.getAndroidId()
                    //版本号
                    versionCode = DeviceInfo.DeviceIdProvider.getVersionCode().toString()
                    signature = DeviceUtils.getSignature(AppHolder.application)
                }

                // These fixed port strings are written on each conversion that gets this far,
                // before p!! is checked.
                DataStore.publicStore.putString("portProxy", 50123.toString())
                DataStore.publicStore.putString("portHttpProxy", 50122.toString())

                val message = ProfileLogMessage(profile, p)
                if (LogFlags.viewEnabled) {
                    AppExecutor.instance.runOnMainThread(AddLogEntry(1, " | " + LogFormatter.format(message)))
                }
                // If profile was null, p is null and p!! throws. The general catch turns that into
                // ErrorCode.COMMON.
                TrackUtil.instance.localIp = p!!.ip
                profile?.profile = p
                site.element = task.profileParam.site
                error = Error(ErrorCode.NO_ERROR)
            } catch (e: NoSuchElementException) {
                DebugLog.logDebug("VpnCache", "profile format error")
                error = Error(ErrorCode.ACCESS_URL_UN_FORMAT)
            } catch (e: Exception) {
                error = Error(ErrorCode.COMMON)
            }
        }
        // When the fetch already failed, this is the incoming error unchanged and site stays null.
        connectResult.element = error
        AppExecutor.instance.runOnMainThread(ConnectResultAction(this, connectResult, site, profile))
    }

}
