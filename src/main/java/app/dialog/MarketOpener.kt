package app.dialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.util.MarketUtil
import app.update.UpdateInfo

class MarketOpener(
    val target: UpdateCheckAction
) : (UpdateInfo) -> Unit {
    /**
     * Prefers the Play Store app, pinned to package com.android.vending. If no activity takes that
     * intent, the web store address is used instead. Without Play installed, the update's own URL
     * is used.
     */
    override fun invoke(it: UpdateInfo) {
        if (MarketUtil.hasGooglePlayInstalled(target.activity)) {
            val activity = target.activity
            val uri = Uri.parse("market://details?id=" + activity.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.android.vending")
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                c.k.b.a.c.p.i.U1(activity, "http://play.google.com/store/apps/details?id=" + activity.packageName)
            }
        } else {
            c.k.b.a.c.p.i.U1(target.activity, target.info.getUrl())
        }
    }
}
