package app.vpn.task

import app.core.AppHolder
import app.hosts.PayApiType
import app.util.AppPrefs
import com.google.gson.Gson
import com.syvonix.connect.R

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

    /** The server's ipconfig host list, empty before the server sent one. */
    fun getIpConfigs(): List<String> = try {
        Gson().fromJson(AppPrefs.getString(ipConfigKey, "[]", false), Array<String>::class.java).toList()
    } catch (e: Exception) {
        emptyList()
    }
}
