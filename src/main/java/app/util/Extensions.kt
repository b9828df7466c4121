package app.util

import app.hosts.Constant
import app.vpn.service.VpnMarker
import com.github.shadowsocks.preference.DataStore

/** MD5 hex of this text, used for pref keys. */
fun String.toDigest(): String = Constant.md5(this)

/** What tells the VPN core that owner's per-app proxy setting changed. */
fun changeNotifier(owner: VpnMarker): () -> Unit = { DataStore.publicStore.notifyChanged("proxyApps") }

fun notifyChanged(notifier: () -> Unit) = notifier()
