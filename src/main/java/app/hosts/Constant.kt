/*
 * Holds device facts and derived constants that are computed once, on first read, from the
 * application held by AppHolder. The companion serves both the Constant name and the DeviceInfo
 * alias, so callers of either read the same lazy values. Version code and name each make their own
 * call to DeviceUtils.getVersionInfo.
 */
package app.hosts

import app.core.AppHolder
import app.util.DeviceUtils
import app.vpn.task.ConfigManager
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

interface Constant : ConfigAware {
    companion object : ConfigAware {
        /** ConfigAware.Holder, where App hands in the site fetcher and mapper. */
        val HOLDER get() = ConfigAware.Holder
        /** The device facts under the names DeviceInfo's callers use. */
        val DeviceIdProvider get() = this
        val id get() = ANDROID_ID
        fun getAndroidId() = ANDROID_ID
        /**
         * A null version code is reported as 0.
         */
        fun getVersionCode() = VERSION_CODE ?: 0
        /**
         * The first read needs AppHolder.application to be set, since the lazy value is computed
         * then and kept.
         */
        val ANDROID_ID: String by lazy { DeviceUtils.getAndroidId(AppHolder.application) }
        val UNIQUE_ID_MD5: String by lazy {
            val id = DeviceUtils.getAndroidId(AppHolder.application)
            md5(id)
        }
        val VERSION_CODE: Int? by lazy {
            DeviceUtils.getVersionInfo(AppHolder.application).first
        }
        val VERSION_NAME: String by lazy { DeviceUtils.getVersionInfo(AppHolder.application).second }

        /**
         * BigInteger(1, ...) reads the digest as unsigned, and %032x pads to 32 hex digits, so a
         * digest starting with a zero byte keeps its leading zeros. If MD5 is unavailable, the
         * result is an empty string.
         */
        fun md5(sourceStr: String): String {
            try {
                val instance = MessageDigest.getInstance("MD5")
                val digest: ByteArray = instance.digest(sourceStr.toByteArray())
                return String.format("%032x", BigInteger(1, digest))
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * The host is looked up once, so later changes from ConfigManager do not reach this URL.
         */
        val GMS_INSTALL_URL: String by lazy {
            "https://${ConfigManager.getApiHost(PayApiType.DOC)}/docs/gms/android/"
        }

    }
}

/** The same constants under the name other callers use. */
typealias DeviceInfo = Constant
