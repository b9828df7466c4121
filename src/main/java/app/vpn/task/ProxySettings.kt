/*
 * Holds VPN proxy settings kept in AppPrefs under digested or fixed keys. The stored mode is read
 * with a default of 1 and doubles as the ACL mode. When the stored flag changes, a notification
 * goes out before the new value is written. The LAN mode is mirrored into the shadowsocks
 * DataStore.
 */
package app.vpn.task

import app.hosts.Constant
import app.util.AppPrefs
import app.util.changeNotifier
import app.util.notifyChanged
import app.util.toDigest
import app.vpn.service.VpnMarker
import com.github.shadowsocks.preference.DataStore

object ProxySettings : VpnMarker, Constant {
    val instance get() = this
    @JvmField
    var enabled = false

    val storedMode: Int
        get() = AppPrefs.getInt("st_s_a_c_m_n", 1, false)

    /** The ACL mode is the stored mode. */
    fun getAclMode(): Int = storedMode

    @JvmField
    var currentModuleKey = "vpn_Current_module".toDigest()

    override fun setStoredFlag(flag: Boolean) {
        // The notice fires only when the stored 0/1 value differs from the new one, for example
        // stored 0 with flag true; a repeated value triggers no notice.
        if (AppPrefs.getInt("st_s_a_b_m_n", 0, false) != if (flag) 1 else 0) {
            notifyChanged(changeNotifier(this))
        }
        AppPrefs.edit(false).putInt("st_s_a_b_m_n", if (flag) 1 else 0).apply()
    }

    override fun setLanMode(mode: Int) {
        DataStore.publicStore.putBoolean("shareOverLan", mode == 10)
        // Only mode 10 is kept; every other mode is stored as 0
        AppPrefs.putInt(currentModuleKey, if (mode == 10) 10 else 0, false)
    }
}
