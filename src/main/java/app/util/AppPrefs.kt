/*
 * Wraps the app_prefs SharedPreferences file with typed getters and setters, many under several
 * names for different callers. Each access fetches the file again from AppHolder.application. Only
 * getString acts on flag: it passes a stored value through the mapper that setStringMapper
 * installed.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import app.core.AppHolder

/**
 * The app's preferences. `flag` on a read passes the stored text through the string mapper
 * that App sets at start.
 */
object AppPrefs {
    val instance get() = this
    val PrefsStore get() = this
    private var stringMapper: ((String) -> String)? = null

    /**
     * Renamed on the JVM because the property's default getter would clash with the getPrefs()
     * function below.
     */
    @get:JvmName("prefsValue")
    val prefs: SharedPreferences
        get() = AppHolder.application!!.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun prefs(): SharedPreferences = prefs
    fun getPrefs(): SharedPreferences = prefs
    fun setStringMapper(mapper: (String) -> String) {
        stringMapper = mapper
    }

    fun editor(flag: Boolean = false): SharedPreferences.Editor = prefs.edit()
    fun edit(flag: Boolean = false): SharedPreferences.Editor = editor(flag)

    fun getString(key: String, def: String, flag: Boolean = false): String {
        // A missing key gives def, and def never goes through the mapper.
        val value = prefs.getString(key, null) ?: return def
        // With flag set but no mapper installed, the stored value comes back as it is.
        return if (flag) stringMapper?.invoke(value) ?: value else value
    }

    fun getStr(key: String, def: String, flag: Boolean = false) = getString(key, def, flag)
    fun getInt(key: String, def: Int, flag: Boolean = false) = prefs.getInt(key, def)
    fun getLong(key: String, def: Long, flag: Boolean = false) = prefs.getLong(key, def)
    /**
     * apply writes to disk in the background, but a read right after already sees the new value in
     * memory.
     */
    fun putString(key: String, value: String?, flag: Boolean = false) = editor(flag).putString(key, value).apply()
    fun putStr(key: String, value: String?, flag: Boolean = false) = putString(key, value, flag)
    fun putInt(key: String, value: Int, flag: Boolean = false) = editor(flag).putInt(key, value).apply()
    fun putLong(key: String, value: Long, flag: Boolean = false) = editor(flag).putLong(key, value).apply()
    fun setLong(key: String, value: Long, flag: Boolean = false) = putLong(key, value, flag)
    fun remove(key: String, flag: Boolean = false) = editor(flag).remove(key).apply()

    /** The unlimited mode that lets every account through the account gates; no build has it. */
    fun getMode(): Boolean = false
    fun isUnlimited(): Boolean = getMode()

    /** ServeSite.uniqueId of the site or favourite route last chosen (SiteSelector writes it). */
    var selectedSiteId: String
        get() = getString("s_s_i_d_k", "", false)
        set(value) = putString("s_s_i_d_k", value, false)
    /**
     * Returns the same value as selectedSiteId, under the favourite name.
     */
    fun getLastFavoriteId(): String = selectedSiteId
    /** Whether the intro pages still have to be shown: true until the first start reaches main. */
    fun shouldShowIntro(): Boolean = prefs.getBoolean("dd_f_l", true)
    /** The description shown with the "last location" favourite; empty when none was kept. */
    var lastProfileDesc: String
        get() = getString("l_p_d_e_s_c", "", false)
        set(value) = putString("l_p_d_e_s_c", value, false)
}

/**
 * Top-level shortcuts to the same AppPrefs object.
 */
val store get() = AppPrefs
val PrefsStore get() = AppPrefs

/** The installed version code, as the version-code pref keeps it. */
fun versionCode(prefs: AppPrefs): Int = DeviceUtils.getVersionInfo(AppHolder.application).first ?: 0
