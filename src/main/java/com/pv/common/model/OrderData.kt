/*
 * Wraps a server response as a status code plus an order list, and parse() returns null for
 * malformed JSON; Gson also returns null for empty input.
 */
package com.pv.common.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class OrderData {
    @SerializedName("status")
    var status: Int = 0

    @SerializedName("data")
    var orders: List<Order> = mutableListOf()

    companion object {
        fun parse(data: String): OrderData? {
            return try {
                // A new Gson is built per call, and any parse exception is turned into a null
                // result.
                Gson().fromJson(data, OrderData::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
