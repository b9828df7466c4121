/*
 * Reads the language of the primary default locale, using the locale list on API 24 and above, and
 * treats any failure as Chinese.
 */
package app.util

import android.os.Build
import android.os.LocaleList
import java.util.Locale

object LocaleUtil {

    /**
     * 获取系统默认语言
     */
    fun getLanguage(): String {
        return try {
            val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList.getDefault()[0]
            } else {
                Locale.getDefault()
            }
            locale.language
        } catch (e: Exception) {
            "zh"
        }
    }

    /**
     * 是否是中国语言
     */
    fun isChinese(): Boolean {
        // Only the language is compared, so every Chinese region counts.
        return getLanguage().lowercase() == "zh"
    }
}
