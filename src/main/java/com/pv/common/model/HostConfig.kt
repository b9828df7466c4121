/*
 * Gson model of host names and a pay IP, each defaulting to an empty string.
 */
package com.pv.common.model

import com.google.gson.annotations.SerializedName

class HostConfig {
    @SerializedName("doc_host")
    var docHost: String = ""

    @SerializedName("download_host")
    var downloadHost: String = ""

    @SerializedName("pay_host")
    var payHost: String = ""

    @SerializedName("pay_ip")
    var payIp: String = ""
}
