package app.util

import android.content.Context
import android.content.pm.PackageManager
import c.k.b.a.c.e
import c.k.b.a.c.f

object MarketUtil {
    /**
     * 检查是否安装了 Google Play
     */
    fun hasGooglePlayInstalled(context: Context): Boolean {
        val packageManager = context.packageManager
        // GET_UNINSTALLED_PACKAGES also lists apps removed with their data kept.
        val installedPackages = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES)

        // Either store package name counts.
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
            val available = e.d_3.d(context, f.a_4);
            // A nonzero result still counts as available if a store package is installed.
            if (available != 0)
                // 兼容性处理
                return hasGooglePlayInstalled(context);
            return true;
        } catch (exception: Exception) {

        }
        // Reached only when the check throws.
        return false;
    }
}
