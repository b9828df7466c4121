/*
 * Gson model of an invite order response, holding a status code and a list of order items.
 */
package com.pv.common.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class InviteOrderInfo {
    @SerializedName("status")
    var status = 0
    @SerializedName("data")
    var orders: List<InviteOrderItem> = ArrayList()

    companion object {
        // Returns null when parsing throws, and builds a new Gson on every call.
        fun parse(data: String): InviteOrderInfo? {
            try {
                return Gson().fromJson(data, InviteOrderInfo::class.java)
            } catch (e: Exception) {}
            return null
        }
    }
}
