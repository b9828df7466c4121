/*
 * Maps a platform ad entry's numeric level onto the AdConfig.AdLevel enum, which
 * BaseAdPlatformLoader exposes as its level.
 */
package com.velvador.adarena

data class Ad(
    var platform: String,
    var level: Int,
    var zone_id: String
) {

    /**
     * Compares level with each enum code parsed to Int; unmatched values such as 0 or 7 fall back
     * to LEVEL1.
     */
    fun getAdLevel(): AdConfig.AdLevel {
        return when (level){
            AdConfig.AdLevel.LEVEL1.code.toInt() -> {
                AdConfig.AdLevel.LEVEL1
            }
            AdConfig.AdLevel.LEVEL2.code.toInt() -> {
                AdConfig.AdLevel.LEVEL2
            }
            AdConfig.AdLevel.LEVEL3.code.toInt() -> {
                AdConfig.AdLevel.LEVEL3
            }
            AdConfig.AdLevel.LEVEL4.code.toInt() -> {
                AdConfig.AdLevel.LEVEL4
            }
            else -> {
                AdConfig.AdLevel.LEVEL1
            }
        }
    }
}
