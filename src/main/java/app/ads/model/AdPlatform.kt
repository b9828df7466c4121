/*
 * Lists the ad networks, each with a lowercase name in value.
 */
package app.ads.model

enum class AdPlatform(val value: String) {
    ADMOB("admob"),
    FACEBOOK("facebook"),
    ADCOLONY("adcolony")
}
