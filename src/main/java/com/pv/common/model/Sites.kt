/*
 * Holds fixed site entries plus a persisted site version string. The three carrier entries copy
 * siteVersion once, when the object first initializes, so a later assignment to siteVersion
 * changes the stored preference but not their version fields.
 */
package com.pv.common.model

import app.R
import app.dao.VpnSite
import app.util.AppPrefs

object Sites {

    val OPTIONAL = VpnSite(
        id = 0L,
        name = R.string.optimal_loaction.toString(),
        region = R.string.optimal_loaction.toString(),
        free = true
    )

    val OPTIONAL_SVIP = VpnSite(
        id = 1000L,
        name = R.string.optimal_loaction.toString(),
        region = R.string.optimal_loaction.toString(),
        free = false,
        isSvip = true
    )

    val CHINA_MOBILE = VpnSite(
        id = -1L,
        name = R.string.mobile_first.toString(),
        region = R.string.mobile_first.toString(),
        version = siteVersion,
        icon = R.drawable.ic_mobile.toString(),
        free = true
    )

    val CHINA_UNICOM = VpnSite(
        id = -3L,
        name = R.string.unicom_first.toString(),
        region = R.string.unicom_first.toString(),
        version = siteVersion,
        icon = R.drawable.ic_unicom.toString(),
        free = true
    )

    val CHINA_TELECOM = VpnSite(
        id = -2L,
        name = R.string.telecom_first.toString(),
        region = R.string.telecom_first.toString(),
        version = siteVersion,
        icon = R.drawable.ic_telecom.toString(),
        free = true
    )

    /**
     * Backed directly by AppPrefs with no cached field; reads default to "0" when nothing is
     * stored.
     */
    var siteVersion: String
        get() = AppPrefs.getString("ss_site_v_ersion", "0", false)
        set(value) =
            AppPrefs.putString("ss_site_v_ersion", value, false)
}
