/*
 * Stand-in for the shadowsocks VPN core's settings store (the core itself is not rebuilt): the
 * values the app hands the core, kept across restarts in the core's device storage (shared
 * preferences "shadowsocks_public" there, where the core keeps its own store), with listeners
 * told of each change.
 */
package com.github.shadowsocks.preference

import android.content.Context
import app.core2.Core

object DataStore {
    val publicStore = PublicStore()
    /** The local SOCKS and HTTP proxy ports the core listens on (LAN sharing shows them); stored as text. */
    val portProxy: Int get() = publicStore.getString("portProxy", null)?.toIntOrNull() ?: 1080
    val portHttpProxy: Int get() = publicStore.getString("portHttpProxy", null)?.toIntOrNull() ?: 1080
    /** The per-app proxy list ("Proxyed", one app a line) and whether it is on ("isProxyApps"). */
    val individual: String get() = publicStore.getString("Proxyed", "") ?: ""
    val proxyApps: Boolean get() = publicStore.getBoolean("isProxyApps", false)

    class PublicStore {
        private val values get() = Core.app.createDeviceProtectedStorageContext().getSharedPreferences("shadowsocks_public", Context.MODE_PRIVATE)
        val listeners = LinkedHashSet<OnPreferenceDataStoreChangeListener>()

        fun registerChangeListener(listener: OnPreferenceDataStoreChangeListener) = listeners.add(listener)
        fun unregisterChangeListener(listener: OnPreferenceDataStoreChangeListener) = listeners.remove(listener)

        fun putString(key: String, value: String?) = put(key, value)
        fun putBoolean(key: String, value: Boolean) = put(key, value)
        fun putInt(key: String, value: Int) = put(key, value)
        fun getString(key: String, default: String?): String? = values.all[key] as? String ?: default
        fun getBoolean(key: String, default: Boolean): Boolean = values.all[key] as? Boolean ?: default
        fun getInt(key: String, default: Int): Int = values.all[key] as? Int ?: default

        /** Tells the listeners that key changed. */
        fun notifyChanged(key: String) = listeners.toList().forEach { it.onPreferenceDataStoreChanged(this, key) }

        private fun put(key: String, value: Any?) {
            values.edit().apply {
                when (value) {
                    is String -> putString(key, value)
                    is Boolean -> putBoolean(key, value)
                    is Int -> putInt(key, value)
                    else -> remove(key)
                }
            }.commit()
            notifyChanged(key)
        }
    }
}

interface OnPreferenceDataStoreChangeListener {
    fun onPreferenceDataStoreChanged(store: DataStore.PublicStore, key: String)
}
