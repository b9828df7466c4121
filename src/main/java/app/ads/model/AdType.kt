/*
 * Ad formats; AdmobNativeLoader picks NATIVE_BANNER or NATIVE for each notification from its
 * isBanner flag.
 */
package app.ads.model

enum class AdType(value: Int) {
    BANNER(0),
    INTERSTITIAL(1),
    REWARD(2),
    NATIVE(3),
    NATIVE_BANNER(4)
}
