/*
 * Wraps either a VpnSite or a FavoriteRoute. obtain prefers the site when both are given. The type
 * is worked out from which one is set, and each id or version accessor branches on it: favourites
 * use their string id and the global site version.
 */
package com.pv.common.model

import app.dao.VpnSite

class ServeSite {
	companion object {
		fun obtain(site: VpnSite?, route: FavoriteRoute?): ServeSite? {
			return when {
				site != null -> ServeSite(site)
				route != null -> ServeSite(route)
				else -> null
			}
		}
	}

	enum class TYPE {
		SITE, FAVORITE
	}

	private var site: VpnSite? = null

	private var favorite: FavoriteRoute? = null

	val vpnSite: VpnSite?
		get() = site

	val favoriteSite: FavoriteRoute?
		get() = favorite

	constructor(site: VpnSite) {
		this.site = site
	}

	constructor(favorite: FavoriteRoute) {
		this.favorite = favorite
	}

	fun type(): TYPE = if (site == null) TYPE.FAVORITE else TYPE.SITE

	fun isFree(): Boolean = when (type()) {
		TYPE.FAVORITE -> false
		else -> vpnSite?.isFree ?: false
	}

	/**
	 * SVIP sites send their id minus 1000, so an SVIP id of 1005 is requested as "5" and a plain
	 * id of 5 stays "5". Favourites, and a missing site, give "-1".
	 */
	fun requestId(): String = when (type()) {
		TYPE.FAVORITE -> "-1"
		else -> {
			vpnSite?.run {
				(if (isSvip) id - 1000 else id).toString()
			} ?: "-1"
		}
	}

	fun routeId(): String = when (type()) {
		TYPE.FAVORITE -> favoriteSite?.id ?: ""
		else -> ""
	}

	fun uniqueId(): String {
		return when (type()) {
			TYPE.FAVORITE -> favorite?.id ?: ""
			else -> site?.id?.toString() ?: ""
		}
	}

	/**
	 * A site whose adjusted id is 0 or less uses the global Sites.siteVersion, for example an SVIP
	 * site with id 1000.
	 */
	fun version(): String {
		return when (type()) {
			TYPE.FAVORITE -> Sites.siteVersion
			else -> {
				if ((vpnSite?.run { if (isSvip) id - 1000 else id } ?: -1L) > 0L)
					vpnSite?.version ?: ""
				else
					Sites.siteVersion
			}
		}
	}
}
