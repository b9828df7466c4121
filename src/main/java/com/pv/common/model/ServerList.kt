/*
 * Maps the server-list response with Gson. parse copies the list's top-level version onto every
 * site as a string, and returns null when the JSON cannot be parsed.
 */
package com.pv.common.model

import app.dao.VpnSite
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ServerList {
	companion object {
		fun parse(source: String): ServerList? {
			return try {
				val s = Gson().fromJson(source, ServerList::class.java)
				// A response without "data" leaves datas null, and the loop is skipped.
				s?.datas?.forEach { it.version = s.siteVersion.toString() }

				return s
			} catch (e: Exception) {
				null
			}
		}
	}

	@SerializedName("data")
	var datas: MutableList<VpnSite>? = null

	@SerializedName("favorite_routes_data")
	var routesDatas: MutableList<FavoriteRoute>? = null

	@SerializedName("favorite_routes")
	var currentRoutesNum: Int = 0

	@SerializedName("max_favorite_routes")
	var maxRoutesNum: Int = 0

	@SerializedName("status")
	var repStatus: Int = 1

	@SerializedName("version")
	var siteVersion: Int = 0
}
