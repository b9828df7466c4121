/*
 * Wraps a withdrawal-history response: Gson maps status and the data array, whose entries become
 * WithdrawItemInfo orders.
 */
package com.pv.common.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class WithdrawDetailList {
    @SerializedName("status") var status: Int = 0
    @SerializedName("data") var orders: MutableList<WithdrawItemInfo> = mutableListOf()

    companion object {
        fun parse(data: String): WithdrawDetailList? {
            return try {
                // Malformed JSON throws inside Gson, and parse returns null.
                Gson().fromJson(data, WithdrawDetailList::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
