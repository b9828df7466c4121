/*
 * Every property reads Locale.getDefault() afresh, so a change of locale shows on the next read.
 */
package app.crypto

import java.util.Locale

/** The device's locale facts the referral password hashes use. */
object LocaleInfo {
    /** The default locale's country code, e.g. "US"; part of the withdraw password hash. */
    val countryTag: String
        get() = Locale.getDefault().country
    /** The navigation entry's locale: a Chinese language, and within it mainland China. */
    val isLanguageMatches: Boolean get() = Locale.getDefault().language == "zh"
    val isCountryMatches: Boolean get() = Locale.getDefault().country == "CN"
    /** The default locale's language and country in its own words, e.g. "中文" and "台灣". */
    val languageName: String get() = Locale.getDefault().let { it.getDisplayLanguage(it) }
    /**
     * The country is also named in the locale's own language, e.g. "Deutschland" for a German
     * locale of Germany.
     */
    val countryName: String get() = Locale.getDefault().let { it.getDisplayCountry(it) }
    /**
     * A BCP 47 tag such as "zh-CN" or "en-US".
     */
    val languageTag: String get() = Locale.getDefault().toLanguageTag()
}
