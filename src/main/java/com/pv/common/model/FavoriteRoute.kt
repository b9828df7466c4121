/*
 * Gson model of a saved route, with a blank EMPTY instance and a fixed LAST_FAV entry.
 */
package com.pv.common.model

import com.google.gson.annotations.SerializedName
import app.core.CommonApp
import com.pv.common.R

data class FavoriteRoute(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("update_time")
    val time: Long = 0,
    @SerializedName("route_name")
    val routeName: String = ""
) {

    companion object {

        val EMPTY = FavoriteRoute()

        /**
         * The companion reads this localized name once, when it first loads, so CommonApp.context
         * must be set before then.
         */
        val LAST_FAV = FavoriteRoute("last_route", CommonApp.context!!.getString(R.string.favorite_last_location), -1, "Last")
    }
}
