/*
 * Holds shared ad settings: the slot enum with category checks, a name-to-slot lookup, priority
 * levels whose string codes Ad.level is compared against, and a mutable timeout. Site.getSite
 * produces the slots, and BaseAdPlatformLoader uses their category checks to choose the banner,
 * reward, native or interstitial path.
 */
package com.velvador.adarena

object AdConfig {
    const val TAG = "AD_LOOPER_TAG"

    enum class AdSlot {
        // unknown
        UNKNOWN,

        // banner
        BANNER_MAIN,
        BANNER_SPLASH,
        BANNER_COUNTRY,

        // native
        NATIVE_MAIN,

        // intersitial
        INTERSITIAL_MAIN_CONNECT,
        INTERSITIAL_MAIN_RESUMES,
        INTERSITIAL_SPLASH_FINISH,

        // reward
        REWARD_VIP_TIME
        ;

        /**
         * Only the three BANNER_ slots count as banners; UNKNOWN belongs to no category.
         */
        fun isBanner(): Boolean {
            return when (this){
                AdSlot.BANNER_MAIN,
                AdSlot.BANNER_COUNTRY,
                AdSlot.BANNER_SPLASH -> {
                    true
                }
                else -> {false}
            }
        }

        fun isIntersitialView(): Boolean {
            return when (this){
                AdSlot.INTERSITIAL_MAIN_CONNECT,
                AdSlot.INTERSITIAL_MAIN_RESUMES,
                AdSlot.INTERSITIAL_SPLASH_FINISH -> {true}
                else -> {false}
            }
        }

       fun isNative(): Boolean {
            return when (this){
                AdSlot.NATIVE_MAIN -> {true}
                else -> {false}
            }
        }

        fun isReward(): Boolean {
            return when (this){
                AdSlot.REWARD_VIP_TIME -> {true}
                else -> {false}
            }
        }
    }

    /**
     * Matches the exact enum spelling; any other string, including lowercase or unlisted names,
     * yields INTERSITIAL_MAIN_CONNECT rather than UNKNOWN.
     */
    fun getAdByName(name: String): AdSlot {
        return when(name) {
            "BANNER_MAIN" -> {AdSlot.BANNER_MAIN}
            "BANNER_COUNTRY" -> {AdSlot.BANNER_COUNTRY}
            "BANNER_SPLASH" -> {AdSlot.BANNER_SPLASH}
            "INTERSITIAL_MAIN_CONNECT" -> {AdSlot.INTERSITIAL_MAIN_CONNECT}
            "INTERSITIAL_MAIN_RESUMES" -> {AdSlot.INTERSITIAL_MAIN_RESUMES}
            "INTERSITIAL_SPLASH_FINISH" -> {AdSlot.INTERSITIAL_SPLASH_FINISH}
            "NATIVE_MAIN" -> {AdSlot.NATIVE_MAIN}
            "REWARD_VIP_TIME" -> {AdSlot.REWARD_VIP_TIME}
            else -> {AdSlot.INTERSITIAL_MAIN_CONNECT}
        }
    }

    /**
     * Codes are decimal strings so that Ad.getAdLevel can compare them after toInt(); e.g. level 3
     * matches LEVEL3.
     */
    enum class AdLevel(val code: String){
        LEVEL1("1"),
        LEVEL2("2"),
        LEVEL3("3"),
        LEVEL4("4")
    }

    /**
     * Mutable object-wide value starting at 10000, shared by every reader of AdConfig.
     */
    var timeout: Long = 10000
}
