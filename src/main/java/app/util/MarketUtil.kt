/*
 * Decides whether Google Play is usable. It first asks Google Play services for their status, and
 * if that is not success, falls back to scanning installed packages for a Play Store package name.
 */
package app.util

import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight

object MarketUtil {
    /**
     * 检查是否安装了 Google Play
     */
    fun hasGooglePlayInstalled(context: Context): Boolean {
        val packageManager = context.packageManager
        // GET_UNINSTALLED_PACKAGES also lists packages that were removed but kept their data.
        val installedPackages = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES)

        return installedPackages.any { packageInfo ->
            packageInfo.packageName == "com.google.market" ||
                    packageInfo.packageName == "com.android.vending"
        }
    }

    /**
     * 检查是否支持Google Play
     */
    fun isGooglePlayServicesAvailable(context: Context): Boolean {
        try {
            val available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            // 0 is ConnectionResult.SUCCESS; any other status triggers the package scan.
            if (available != 0)
                // 兼容性处理
                return hasGooglePlayInstalled(context);
            return true;
        } catch (exception: Exception) {

        }
        // Reached only when the services check throws, and such a failure counts as not available.
        return false;
    }
}
