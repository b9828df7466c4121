/*
 * An activity with two roles. Launched with ACTION_CREATE_SHORTCUT, it builds a launcher shortcut
 * that starts itself with ACTION_MAIN and returns it as its result. Launched any other way, it
 * calls VpnManager.setObserver with true and acts in onInitialState. That callback calls
 * setObserver with false, then stops the VPN, opens IntroActivity, or checks the environment
 * before connecting, and finishes in each case. connectSource is read from the launching intent in
 * onCreate and passed on to IntroActivity or the tracker.
 */
package com.github.shadowsocks

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat
import app.account.AccountManager
import app.account.getAccountInfo
import app.util.DebugLog
import app.util.TrackUtil
import app.util.ViewUtils
import app.util.vpnController
import app.util.currentSite
import app.hosts.Constant
import app.vpn.connect.SignKeysHandler
import app.vpn2.VpnManager
import app.vpn2.VpnObserver
import com.pv.common.model.VpnState
import com.pv.common.model.VpnTrafficState
import com.syvonix.connect.view.IntroActivity
import com.pv.common.model.ProfileParam

/** The extra naming where a toggle came from, read as a property (PWidget). */
val QuickToggleShortcut.Companion.sourceExtraKey: String get() = getSourceExtraKey()

class QuickToggleShortcut : Activity(), VpnObserver, Constant {

    companion object {

        /**
         * onCreate reads the source under this key, and onInitialState writes it under the same
         * literal for IntroActivity.
         */
        fun getSourceExtraKey(): String {
            return "CONNECT_SOURCE"
        }
    }

    // Defaults to "3" when the launching intent carries no source extra.
    private var connectSource = "3"

    override fun onInitialState(state: VpnState) {
        // Once per start: the observer goes before the toggle acts.
        VpnManager.setObserver(this, false)
        // There are three routes. A stoppable state stops the VPN and closes. A paid account opens
        // IntroActivity with CONNECT_DIR set. Any other account waits for EnvironmentTask and
        // connects only once it reports ready.
        if (state.canStop) {
            ViewUtils.vpnController(this).checkPermission(false) {}
            finish()
        } else if (!AccountManager.instance.account.getAccountInfo().isLimitReached()) {
            val introIntent = Intent()
            introIntent.setClass(this, IntroActivity::class.java)
            introIntent.putExtra("CONNECT_DIR", true)
            introIntent.putExtra("CONNECT_SOURCE", connectSource)
            startActivity(introIntent)
            finish()
        } else {
            TrackUtil.trackAclMode(connectSource)
            // Each of the two callbacks given to connect calls finish, so the activity closes
            // whichever way the check ends.
            val callback = ViewUtils.checkTask(this)
            callback.connect({
                DebugLog.logError("env is ready and conn vpn for shortcut: $state")
                val value = ViewUtils.currentSite(this)
                val controller = ViewUtils.vpnController(this)
                // The profile targets the currently selected site, and the connect result is
                // parsed by the controller and wrapped in SignKeysHandler.
                controller.connectProfile(ProfileParam(site = value), false) { SignKeysHandler(controller.parseResult(it)) }
                finish()
            }, {
                DebugLog.logError("env is not ready and finish current act")
                finish()
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = this.intent
        val action = intent.action
        // A missing extra keeps the "3" default instead of null.
        connectSource = intent.getStringExtra(getSourceExtraKey()) ?: "3"
        if (Intent.ACTION_CREATE_SHORTCUT == action) {
            val activity = this
            // The same id is passed to reportShortcutUsed below, so usage reports refer to this
            // shortcut.
            val id = "nording_toggle"
            val intents = arrayOf<Intent>(
                Intent(activity, QuickToggleShortcut::class.java).setAction(Intent.ACTION_MAIN)
            )
            val icon: IconCompat? =
                IconCompat.createWithResource(activity, com.syvonix.connect.R.drawable.ic_flash_shortcut)
            val label: CharSequence = activity.getString(com.syvonix.connect.R.string.shortcut_toggle)
            // An empty label throws IllegalArgumentException before any result is set.
            if (TextUtils.isEmpty(label)) {
                throw IllegalArgumentException("Shortcut must have a non-empty label")
            } else if (intents.size == 0) {
                throw IllegalArgumentException("Shortcut must have an intent")
            }
            // On API 26 and above, ShortcutManager builds the result intent. Below that, or when
            // it returns null, a plain Intent is used. The legacy extras below are added in every
            // case.
            val resIntent = (if (Build.VERSION.SDK_INT >= 26) {
                val manager =
                    activity.getSystemService(ShortcutManager::class.java)
                val builder =
                    ShortcutInfo.Builder(activity, id)
                        .setShortLabel(label).setIntents(intents)
                if (icon != null) {
                    val response =
                        icon.toIcon()
                    builder.setIcon(response)
                }
                builder.setRank(0)
                // API 29 has setLongLived; earlier levels carry the same false flag in an extras
                // bundle under extraLongLived.
                if (Build.VERSION.SDK_INT >= 29) {
                    builder.setLongLived(false)
                } else {
                    val extras =
                        PersistableBundle()
                    extras.putBoolean("extraLongLived", false)
                    builder.setExtras(extras)
                }
                manager.createShortcutResultIntent(builder.build())
            } else null) ?: Intent()
            // extras read by launchers that handle legacy shortcut results
            resIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intents[intents.size - 1])
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, label.toString())
            // extras with the icon, for launchers that handle legacy shortcut results
            icon?.addToShortcutIntent(resIntent, null, activity)
            // RESULT_OK with the filled intent hands the shortcut back to the caller that sent
            // ACTION_CREATE_SHORTCUT.
            setResult(RESULT_OK, resIntent)
            finish()
        } else {
            // onInitialState drives the toggle. onDestroy unregisters this observer.
            VpnManager.setObserver(this, true)
            // reportShortcutUsed exists from API 25 (N_MR1), and the !! asserts the service is
            // present there.
            if (Build.VERSION_CODES.N_MR1 <= Build.VERSION.SDK_INT) {
                ContextCompat.getSystemService(this, ShortcutManager::class.java)!!
                    .reportShortcutUsed("nording_toggle")
            }
        }
    }

    override fun onDestroy() {
        // This pairs with the true in onCreate and still runs when the activity ends before
        // onInitialState has called setObserver with false.
        VpnManager.setObserver(this, false)
        super.onDestroy()
    }
    /**
     * Only onInitialState matters here; the other observer callbacks are deliberately empty.
     */
    override fun onTrafficUpdate(time: Long, stats: VpnTrafficState) {}
    override fun onStateChanged(state: VpnState, msg: String?, profileName: String?) {}
    override fun onTimeUpdate(time: Long) {}
    override fun onServiceDisconnected() {}

}
