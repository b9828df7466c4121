/*
 * Opens a private SharedPreferences file; its name and the config key are mutable and can be
 * reassigned at runtime.
 */
package ad.config

import android.content.Context
import android.content.SharedPreferences

object AdConfigCache {

    var prefsName: String = "Ad_Config_Cache_Name"
    var configKey: String = "Ad_Config_Cache_Key"

    fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }
}
