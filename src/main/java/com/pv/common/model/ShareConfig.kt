/*
 * Gson model for share settings: six string fields mapped from JSON keys, each empty until
 * deserialized or set.
 */
package com.pv.common.model

import com.google.gson.annotations.SerializedName

class ShareConfig {
    @SerializedName("mainland")
    var mainland = ""

    @SerializedName("google")
    var google = ""

    @SerializedName("navigation")
    var navigation = ""

    @SerializedName("pc")
    var pc = ""

    @SerializedName("question")
    var question = ""

    @SerializedName("pc_question")
    var pcQuestion = ""
}
