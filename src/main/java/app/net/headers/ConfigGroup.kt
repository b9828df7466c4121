/*
 * Keeps the resolvers in a fixed indexed list and stores each index's hosts under its own
 * preference key as a JSON array.
 */
package app.net.headers

import app.util.AppPrefs
import app.vpn.task.ConfigManager
import com.google.gson.Gson
import okhttp3.OkHttpClient

/**
 * The host sources the environment check walks through, by index: 0 the default hosts, 1 the
 * server's ipconfig list. A list found for an index is kept in AppPrefs until it stops answering.
 */
class ConfigGroup {
    val resolvers: List<HostResolver> = listOf(HostListProvider(), IpConfigHostProvider())

    /** The client resolvers may fetch with. */
    val http: OkHttpClient get() = ConfigCenter.getGms2()

    /** The index after index, wrapping to 0 after the last. */
    fun nextIndex(index: Int): Int = (index + 1) % resolvers.size

    class HostsResult(val hosts: List<String>)

    companion object {
        /**
         * The index is appended to this prefix, so each index's list has a separate key.
         */
        private const val hostsKey = "c_g_h_l_"

        val defaultHosts: List<String> get() = ConfigManager.defaultHosts

        /** The hosts kept for index, or an empty list. */
        fun readHosts(index: Int): List<String> = try {
            // A missing entry parses the default "[]" into an empty list; JSON that cannot be
            // parsed also falls back to empty.
            Gson().fromJson(AppPrefs.getString(hostsKey + index, "[]"), Array<String>::class.java).toList()
        } catch (e: Exception) {
            emptyList()
        }

        fun saveHosts(index: Int, hosts: List<String>) {
            AppPrefs.putString(hostsKey + index, Gson().toJson(hosts))
        }
    }
}
