/*
 * Gson model pairing a traffic amount with a time count.
 */
package com.pv.common.model

import com.google.gson.annotations.SerializedName

class Cell {
    @SerializedName("use")
    var userTraffic: Long = 0
    @SerializedName("time")
    var userTime = 0
}
