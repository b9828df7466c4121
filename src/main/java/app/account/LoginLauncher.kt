/*
 * Opens the login screen that suits the device. The in-app LoginActivity opens when Google Play
 * services report success, or when a Play store package is installed even though they do not;
 * otherwise WebLoginAct opens. The object also holds two global settings, useWebLogin and region,
 * which openLogin does not read.
 */
package app.account

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.pv.account.ui.LoginActivity
import com.pv.account.ui.WebLoginAct

object LoginLauncher {
    @Suppress("DEPRECATION")
    fun openLogin(activity: Activity) {
        // The current account has to be a BaseAccount; the cast fails otherwise
        AccountManager.getInstance().account as BaseAccount
        // Any exception in the check below leaves this false, which selects the web login.
        var useGooglePlay = false
        try {
            val avail = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
            if (avail != ConnectionResult.SUCCESS) {
                // GET_UNINSTALLED_PACKAGES also lists packages removed with their data kept, so
                // such store packages count too.
                if (activity.packageManager.getInstalledPackages(
                        PackageManager.GET_UNINSTALLED_PACKAGES
                    ).any {
                        it.packageName == "com.google.market" || it.packageName == "com.android.vending"
                    }) useGooglePlay = true
            } else useGooglePlay = true
        } catch (e: Exception) { }
        if (useGooglePlay) {
            val intent = Intent()
            intent.setClass(activity, LoginActivity::class.java)
            activity.startActivity(intent)
            return
        }
        val intent = Intent()
        intent.setClass(activity, WebLoginAct::class.java)
        activity.startActivity(intent)
    }

    @JvmField
    var useWebLogin: Boolean = false

    @JvmField
    var region: Flavor = Flavor.MainLand
}
