package app.crypto

import java.util.Locale

/** The device's locale facts the referral password hashes use. */
object LocaleInfo {
    /** The default locale's country code, e.g. "US"; part of the withdraw password hash. */
    val countryTag: String
        get() = Locale.getDefault().country
}
