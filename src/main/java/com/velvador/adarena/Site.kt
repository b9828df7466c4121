/*
 * Describes one ad slot by name, with its status and candidate Ad entries; getSite turns the name
 * into an AdSlot that loaders use to choose a load path.
 */
package com.velvador.adarena

data class Site(
    var name: String,
    var status: Int,
    var ads: MutableList<Ad>
) {
    /**
     * Matches name against the enum constant names exactly; unmatched names, and the name UNKNOWN
     * itself, become INTERSITIAL_MAIN_CONNECT, so such sites load as interstitials.
     */
    fun getSite(): AdConfig.AdSlot {
        return when (name){
            AdConfig.AdSlot.BANNER_MAIN.name -> {
                AdConfig.AdSlot.BANNER_MAIN
            }
            AdConfig.AdSlot.BANNER_COUNTRY.name -> {
                AdConfig.AdSlot.BANNER_COUNTRY
            }
            AdConfig.AdSlot.BANNER_SPLASH.name -> {
                AdConfig.AdSlot.BANNER_SPLASH
            }
            AdConfig.AdSlot.INTERSITIAL_MAIN_CONNECT.name -> {
                AdConfig.AdSlot.INTERSITIAL_MAIN_CONNECT
            }
            AdConfig.AdSlot.INTERSITIAL_MAIN_RESUMES.name -> {
                AdConfig.AdSlot.INTERSITIAL_MAIN_RESUMES
            }
            AdConfig.AdSlot.INTERSITIAL_SPLASH_FINISH.name -> {
                AdConfig.AdSlot.INTERSITIAL_SPLASH_FINISH
            }
            AdConfig.AdSlot.REWARD_VIP_TIME.name -> {
                AdConfig.AdSlot.REWARD_VIP_TIME
            }
            AdConfig.AdSlot.NATIVE_MAIN.name -> {
                AdConfig.AdSlot.NATIVE_MAIN
            }
            else -> {
                AdConfig.AdSlot.INTERSITIAL_MAIN_CONNECT
            }
        }
    }
}
