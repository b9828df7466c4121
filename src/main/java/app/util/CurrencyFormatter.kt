/*
 * Converts a yuan price into a display string whose currency follows the default locale's language
 * and country, dividing by hkdRate or usdRate when that rate is positive. The rates are mutable
 * globals that must be set before formatting; until then every price is shown in yuan.
 */
package app.util

import android.os.Build
import android.os.LocaleList
import java.util.Locale

object CurrencyFormatter {

    /**
     * 港币汇率（<= 0 时不换算）
     */
    @JvmField
    var hkdRate: Float = 0f

    @JvmField
    var baseRate: Float = 0f

    /**
     * 美元汇率（<= 0 时不换算）
     */
    @JvmField
    var usdRate: Float = 0f

    /**
     * 格式化价格
     * 根据用户所在国家/地区和语言返回对应的货币符号和汇率
     * - 中文用户且地区为中国大陆，或未设置港币汇率：使用人民币（￥）
     * - 中文用户且其他地区：使用港币（HKD）
     * - 非中文用户：使用美元（$），未设置美元汇率时使用人民币（￥）
     * @param priceInCny 以人民币计的价格
     * @return 格式化后的货币字符串
     */
    fun formatPrice(priceInCny: Float): String {
        // 非中文用户：使用美元
        if (!LocaleUtil.isChinese()) {
            // A non-positive rate also keeps the division below away from zero; for example 72
            // yuan at rate 7.2 prints $10.00.
            return if (usdRate <= 0) {
                String.format("￥%.2f", priceInCny)
            } else {
                val priceInUsd = priceInCny / usdRate
                String.format("$%.2f", priceInUsd)
            }
        }

        // 中文用户：中国大陆使用人民币，其他地区用港币
        val countryCode = try {
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and above the first entry of the user's locale list decides the
                // country; any exception falls back to mainland China.
                LocaleList.getDefault()[0]
            } else {
                Locale.getDefault()
            }).country.lowercase()
        } catch (e: Exception) {
            "cn"
        }

        return when {
            // 中国大陆或未设置港币汇率：使用人民币
            countryCode == "cn" || hkdRate <= 0 -> {
                String.format("￥%.2f", priceInCny)
            }
            // 其他地区：使用港币
            else -> {
                // For example 100 yuan at rate 0.92 prints HKD:108.70.
                val priceInHkd = priceInCny / hkdRate
                String.format("HKD:%.2f", priceInHkd)
            }
        }
    }
}
