/*
 * Gson model for a notice with message, title and minimum version code.
 */
package com.pv.common.model

import com.google.gson.annotations.SerializedName

class Affiche {
    @SerializedName("msg")
    var message: String = ""
    @SerializedName("min_version_code")
    var minVersionCode = 0
    @SerializedName("title")
    var title: String = ""
}
