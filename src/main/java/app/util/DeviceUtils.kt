/*
 * Reads facts about the device and this package. It returns empty or null values instead of
 * throwing when a context or the package info is missing.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import java.security.MessageDigest

/**
 * Device and package facts: process name cache, signing certificate SHA-1, Android ID, version.
 */
object DeviceUtils {
    /**
     * Null until a caller sets it; nothing here computes the name.
     */
    private var processName: String? = null

    fun getProcessName(): String? = processName
    fun setProcessName(name: String?) {
        processName = name
    }

    /** SHA-1 of the first signing certificate as "AA:BB:…:", or "" when it can't be read. */
    @Suppress("DEPRECATION")
    @SuppressLint("PackageManagerGetSignatures")
    fun getSignature(context: Context?): String {
        context ?: return ""
        return try {
            val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            val cert = info.signatures?.firstOrNull() ?: return ""
            // Each byte prints as two uppercase hex digits plus a colon, so bytes 0x0A and 0xFF
            // give "0A:FF:". The 20-byte SHA-1 gives 60 characters ending in a colon.
            MessageDigest.getInstance("SHA1").digest(cert.toByteArray()).joinToString("") { "%02X:".format(it) }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * A null context and a null from Settings.Secure both give "".
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context?): String =
        context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) } ?: ""

    /** (versionCode, versionName); (null, "") when the package can't be read. */
    @Suppress("DEPRECATION")
    fun getVersionInfo(context: Context?): Pair<Int?, String> {
        context ?: return Pair(null, "")
        return try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            // versionCode is the deprecated Int code, and a missing versionName becomes "".
            Pair(info.versionCode, info.versionName ?: "")
        } catch (e: Exception) {
            Pair(null, "")
        }
    }
}
