/*
 * Gson model pairing a numeric version with a geosite string.
 */
package com.pv.common.model

import com.google.gson.annotations.SerializedName

class SmartProxyConfig {
    @SerializedName("v")
    var version = 0

    @SerializedName("geosite")
    var geosite = ""
}
