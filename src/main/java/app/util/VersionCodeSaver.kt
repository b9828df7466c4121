/*
 * Clears every entry in the given preferences, then writes versionCode(store) to store under a
 * fixed key.
 */
package app.util

import android.content.SharedPreferences

class VersionCodeSaver(val preferences: SharedPreferences) : () -> Unit {

    override fun invoke() {
        preferences.edit().clear().apply()

        store.editor().putInt("dd_l_v_c_d", versionCode(store)).apply()
    }

}
