package app.vpn.task

import app.core.AppHolder
import app.hosts.Constant
import app.hosts.CycleRequest
import app.hosts.Error
import app.hosts.PayApiType
import app.hosts.types.ConfigUrlType
import app.util.AppExecutor
import app.util.AppPrefs
import app.util.AppState
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.syvonix.connect.R
import java.io.File

/**
 * Where the app's hosts come from: the server's client_config (ConfigTask writes its hostconfig
 * and ipconfig into the prefs read here), else the default host list, which ships as the
 * string-array default_hosts and which the system property "api.hosts" (comma-separated
 * host[:port]) replaces for local runs.
 */
object ConfigManager {
    @get:JvmName("instance")
    val instance get() = this
    fun getInstance() = this

    const val adConfigSourceKey = "ad_c_s_k"
    const val ipConfigKey = "ip_c_f_k"
    const val payEnableKey = "pay_e_v_k"
    const val payGoogleVersionKey = "pay_g_v_k"
    const val payServerLocalKey = "pay_s_l_k"

    val defaultHosts: List<String>
        get() = System.getProperty("api.hosts")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
            ?: AppHolder.context.resources.getStringArray(R.array.default_hosts).toList()

    /** An address on the first default host, for the calls that do not go through a RemoteContext. */
    fun defaultHostUrl(path: String): String = "https://${defaultHosts.firstOrNull() ?: ""}$path"

    /** The host the server named for this kind of page, else the first default host. */
    fun getApiHost(type: PayApiType): String {
        val key = when (type) {
            PayApiType.DOC -> "doc_h_a_p_i_n"
            PayApiType.DOWNLOAD -> "download_h_a_p_i_n"
            PayApiType.PAY -> "pay_h_a_p_i_n"
            PayApiType.PAY_IP -> "pay_h_a_p_i_p_p_n"
        }
        return AppPrefs.getString(key, "", false).ifEmpty { defaultHosts.firstOrNull() ?: "" }
    }

    /** The address of one of the config files on the download host, e.g. the update check's. */
    fun getConfigUrl(type: ConfigUrlType): String = "https://${getApiHost(PayApiType.DOWNLOAD)}${type.path}"

    /** The smart-proxy rules file of the cached version (SmartProxyConfigManager), "" while none is saved. */
    fun getTempFilePath(): String {
        val file = File(AppHolder.application!!.cacheDir, "dlt/${SmartProxyConfigManager.getCachedVersion()}/temp.dlt")
        return if (file.exists()) file.absolutePath else ""
    }

    /** Remote Config, where ConfigTask2 reads the traffic, reward and feedback settings. */
    fun getConfig2(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /** What answers TrafficLimitStrategy's traffic-limit checks. */
    val configService: UserTrafficConfig
        get() = UserTrafficConfig.instance

    /**
     * Remote Config's feed_back_config: the minutes between speed-feedback rounds; an empty or
     * unreadable value keeps the current interval.
     */
    fun applyIntervalConfig(config: String) {
        config.trim().toLongOrNull()?.let { AppState.checkInterval = it * 60_000L }
    }

    /**
     * The config fetches, by the numbers callers pass: 1 seeds the bundled rules file
     * (DlcPrefetchTask) before the main screen connects, 2 applies Remote Config (ConfigTask2, on
     * what the last fetch got) and fetches it anew (ConfigFetchListener logs it), 3 fetches the
     * server's client_config (ConfigFetchTask, on a host the host choice found). Each runs off the
     * main thread; unknown numbers are ignored.
     */
    fun runFetchActions(actions: Array<Int>) {
        actions.forEach { action ->
            when (action) {
                1 -> AppExecutor.instance.executeAsync(DlcPrefetchTask)
                2 -> getConfig2().run {
                    activate().addOnCompleteListener(ConfigTask2)
                    fetch().addOnCompleteListener(ConfigFetchListener)
                }
                3 -> CycleRequest({ ctx -> ConfigFetchTask(ctx).invoke(); Unit to Error.NO_ERROR }, true).execute { }
            }
        }
    }

    /** The server's ipconfig host list, empty before the server sent one. */
    fun getIpConfigs(): List<String> = try {
        Gson().fromJson(AppPrefs.getString(ipConfigKey, "[]", false), Array<String>::class.java).toList()
    } catch (e: Exception) {
        emptyList()
    }

    /**
     * Whether this build is past the last version that may pay outside Google Play (the server's
     * pay_config max_not_only_google_v, 0 until it sent one): the Google Play version, which offers
     * the invite (proto) entry and the share dialog.
     */
    fun isGoogleVersionSupported(): Boolean =
        app.hosts.Constant.getVersionCode() > AppPrefs.getInt(payGoogleVersionKey, 0, true)
    /** The pay page ships with the app (assets/pay) from pay_config's min_local_enable_v on; 0, the default, is never. */
    val payEnabled: Boolean get() = AppPrefs.getInt(payEnableKey, 0, true).let { it > 0 && Constant.getVersionCode() >= it }
}
