/*
 * Kotlin extension helpers. They give MD5 digests through Constant, map an HTTP response to an
 * ErrorCode (503 gives SERVER_ERROR, 404 gives the default) and reach the registered VPN
 * controller. They also build a notifier that tells the VPN core's DataStore that the "proxyApps"
 * key changed.
 */
package app.util

import app.hosts.ConfigAware
import app.hosts.Constant
import app.hosts.ErrorCode
import app.vpn.service.VpnController
import app.vpn.service.VpnMarker
import com.github.shadowsocks.preference.DataStore
import okhttp3.Response

/** MD5 hex of this text, used for pref keys. */
fun String.toDigest(): String = Constant.md5(this)

/** The failure an HTTP answer stands for: a server fault for 5xx, else default. */
fun Response.getError(default: ErrorCode = ErrorCode.COMMON): ErrorCode =
    if (code in 500..599) ErrorCode.SERVER_ERROR else default

/** The VPN controller App registers in ConfigAware.Holder, or null before that. */
fun Any.vpnController(): VpnController? = ConfigAware.Holder.siteFetcher

/** What tells the VPN core that owner's per-app proxy setting changed. */
fun changeNotifier(owner: VpnMarker): () -> Unit = { DataStore.publicStore.notifyChanged("proxyApps") }

/**
 * Runs the given notifier at once.
 */
fun notifyChanged(notifier: () -> Unit) = notifier()
