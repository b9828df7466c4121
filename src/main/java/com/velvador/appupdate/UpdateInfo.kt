/*
 * Holds update metadata read by Gson, where only version_code is renamed (to versionCode), and
 * derives an APK file name and a styled message.
 */
package com.velvador.appupdate

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.Html
import com.google.gson.annotations.SerializedName

data class UpdateInfo(
    var md5: String,
    var version_name: String,
    var url: String,
    @SerializedName(value = "version_code")
    var versionCode: String,
    var size: Int,
    var force: Boolean,
    var msg: String,
) {

    /**
     * With labelRes 0, either a literal label or a missing package, the name part is empty;
     * version_name 2.1 then gives 2.1_.apk instead of 2.1_Name.apk.
     */
    fun getApkName(context: Context): String {
        var pkgId = 0
        try {
            pkgId =
                context.applicationContext.packageManager.getPackageInfo(
                    context.packageName, 0
                ).applicationInfo?.labelRes ?: 0
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val appName = if (pkgId == 0) "" else context.getString(pkgId)
        return "${version_name}_$appName.apk"
    }

    /**
     * Uses FROM_HTML_MODE_LEGACY on API 24 and up and the older overload below that; any exception
     * gives an empty string.
     */
    fun getHtmlMsg(): CharSequence {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(msg)
            }
        } catch (e: Exception) {
            ""
        }
    }
}
