/*
 * Maps load errors from AdMob integer codes, a second integer scheme and Facebook AdError objects
 * into one AdErrorCode type. Known codes map to lazily built shared instances, so the same error
 * kind yields the same object whatever its source. Any other code becomes a fresh instance that
 * carries the raw number.
 */
package app.ads.model

import com.facebook.ads.AdError

class AdErrorCode(val errorCode: Int = 0, msg: String = "") {

    companion object {

        val NO_FILL: AdErrorCode by lazy { AdErrorCode(100000) }

        val NETWORK_ERROR: AdErrorCode by lazy { AdErrorCode(100100) }
        val INVALID_REQUEST: AdErrorCode by lazy { AdErrorCode(100200) }
        val INTERNAL_ERROR: AdErrorCode by lazy { AdErrorCode(100300) }
        val LOAD_FREQUENTLY: AdErrorCode by lazy { AdErrorCode(100400) }
        val SERVER_ERROR: AdErrorCode by lazy { AdErrorCode(100500) }

        val AD_REUSED: AdErrorCode by lazy { AdErrorCode(100600) }
        val AD_NOT_READY: AdErrorCode by lazy { AdErrorCode(100700) }
        val BACKGROUND: AdErrorCode by lazy { AdErrorCode(100800) }

        fun create(errorCode: Int = 0, msg: String = "") : AdErrorCode {
            return AdErrorCode(errorCode, msg)
        }

        // maps an admob load failure code
        fun fromIndex(errorCode: Int): AdErrorCode {
            return when(errorCode) {
                0 -> INTERNAL_ERROR
                1 -> INVALID_REQUEST
                2 -> NETWORK_ERROR
                3 -> NO_FILL
                else -> AdErrorCode.create(errorCode)
            }
        }

        /**
         * Reads the same integers differently from fromIndex: 1, 2 and 3 become AD_REUSED,
         * AD_NOT_READY and BACKGROUND, and only 0 matches fromIndex.
         */
        fun fromCode(adError: Int): AdErrorCode {
            return when(adError) {
                1 -> AD_REUSED
                2 -> AD_NOT_READY
                3 -> BACKGROUND
                0 -> INTERNAL_ERROR
                else -> AdErrorCode.create(adError)
            }
        }

        fun fromAdError(adError: AdError?) : AdErrorCode {
            // Compares against the AdError constants; a null adError falls to else and becomes
            // create(-1, "").
            return when(adError) {
                AdError.NO_FILL -> NO_FILL
                AdError.NETWORK_ERROR -> NETWORK_ERROR
                AdError.INTERNAL_ERROR -> INTERNAL_ERROR
                AdError.LOAD_TOO_FREQUENTLY -> LOAD_FREQUENTLY
                AdError.SERVER_ERROR -> SERVER_ERROR
                else -> {
                    AdErrorCode.create(adError?.errorCode ?: -1, adError?.errorMessage ?: "")
                }
            }
        }

    }
}
