/*
 * Stand-in for the shadowsocks VPN core's settings store (the core itself is not rebuilt): the
 * values the app hands the core, kept in memory, with listeners told of each change.
 */
package com.github.shadowsocks.preference

object DataStore {
    val publicStore = PublicStore()
    /** The local SOCKS and HTTP proxy ports the core listens on (LAN sharing shows them); stored as text. */
    val portProxy: Int get() = publicStore.getString("portProxy", null)?.toIntOrNull() ?: 1080
    val portHttpProxy: Int get() = publicStore.getString("portHttpProxy", null)?.toIntOrNull() ?: 1080
    /** The per-app proxy list ("Proxyed", one app a line) and whether it is on ("isProxyApps"). */
    val individual: String get() = publicStore.getString("Proxyed", "") ?: ""
    val proxyApps: Boolean get() = publicStore.getBoolean("isProxyApps", false)

    class PublicStore {
        private val values = HashMap<String, Any>()
        val listeners = LinkedHashSet<OnPreferenceDataStoreChangeListener>()

        fun registerChangeListener(listener: OnPreferenceDataStoreChangeListener) = listeners.add(listener)
        fun unregisterChangeListener(listener: OnPreferenceDataStoreChangeListener) = listeners.remove(listener)

        fun putString(key: String, value: String?) = put(key, value)
        fun putBoolean(key: String, value: Boolean) = put(key, value)
        fun putInt(key: String, value: Int) = put(key, value)
        fun getString(key: String, default: String?): String? = values[key] as? String ?: default
        fun getBoolean(key: String, default: Boolean): Boolean = values[key] as? Boolean ?: default
        fun getInt(key: String, default: Int): Int = values[key] as? Int ?: default

        /** Tells the listeners that key changed. */
        fun notifyChanged(key: String) = listeners.toList().forEach { it.onPreferenceDataStoreChanged(this, key) }

        private fun put(key: String, value: Any?) {
            if (value == null) values.remove(key) else values[key] = value
            notifyChanged(key)
        }
    }
}

interface OnPreferenceDataStoreChangeListener {
    fun onPreferenceDataStoreChanged(store: DataStore.PublicStore, key: String)
}
