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
import app.vpn.service.ConnectCallback
import app.core2.connection.ServiceInfo
import app.core2.connection.StateManager
import app.core2.connection.TrafficStats
import app.core2.state.ConnectionState
import app.util.DebugLog
import app.util.TrackUtil
import app.hosts.Constant
import app.vpn.task.EnvironmentTask
import c.k.b.a.c.p.i
import com.syvonix.connect.view.IntroActivity
import com.pv.common.model.ProfileParam

class QuickToggleShortcut : Activity(), StateManager.Listener, Constant {

    companion object {

        fun getSourceExtraKey(): String {
            return "CONNECT_SOURCE"
        }
    }

    private val stateManager = StateManager()
    private var connectSource = "3"

    override fun onServiceConnected(service: ServiceInfo) {
        // stateIndex is used as an ordinal into ConnectionState.values().
        val state = ConnectionState.values()[service.stateIndex]
        // There are three routes. A stoppable state goes to i.Q2 and closes. A paid account opens
        // IntroActivity with CONNECT_DIR set. Any other account waits for EnvironmentTask and
        // connects only once it reports ready.
        if (state.canStop) {
            i.Q2(i.g3(this), false, null, 3, null)
            finish()
        } else if (AccountManager.instance.account.getAccountInfo().isPaid) {
            val introIntent = Intent()
            introIntent.setClass(this, IntroActivity::class.java)
            introIntent.putExtra("CONNECT_DIR", true)
            introIntent.putExtra("CONNECT_SOURCE", connectSource)
            startActivity(introIntent)
            finish()
        } else {
            TrackUtil.trackAclMode(connectSource)
            val callback = i.a1(this) as EnvironmentTask
            // Both callbacks call finish, so the activity closes whether or not the environment is
            // ready.
            callback.connect({
                DebugLog.logError("env is ready and conn vpn for shortcut: $state")
                val value = i.q0(this)
                i.g3(this).connect(ProfileParam(serverLocation = value), false, ConnectCallback)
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
        // A missing source extra falls back to "3", the same value as the field default.
        connectSource = intent.getStringExtra(getSourceExtraKey()) ?: "3"
        // A launcher's shortcut-creation request is answered through setResult. Any other start is
        // a toggle that waits for the service connection.
        if (Intent.ACTION_CREATE_SHORTCUT == action) {
            val activity = this
            // This id must match the one passed to reportShortcutUsed below.
            val id = "nording_toggle"
            val intents = arrayOf<Intent>(
                Intent(activity, QuickToggleShortcut::class.java).setAction(Intent.ACTION_MAIN)
            )
            val icon: IconCompat? =
                IconCompat.createWithResource(activity, com.syvonix.connect.R.drawable.ic_flash_shortcut)
            val label: CharSequence = activity.getString(com.syvonix.connect.R.string.shortcut_toggle)
            if (TextUtils.isEmpty(label)) {
                throw IllegalArgumentException("Shortcut must have a non-empty label")
            } else if (intents.size == 0) {
                throw IllegalArgumentException("Shortcut must have an intent")
            }
            // From API 26, ShortcutManager builds the result intent. Older versions use a plain
            // Intent instead. Both get the legacy extras added below.
            val resIntent = (if (Build.VERSION.SDK_INT >= 26) {
                val manager =
                    activity.getSystemService(ShortcutManager::class.java)
                var builder =
                    ShortcutInfo.Builder(activity, id)
                        .setShortLabel(label).setIntents(intents)
                if (icon != null) {
                    val response =
                        icon.toIcon()
                    builder.setIcon(response)
                }
                if (!TextUtils.isEmpty(null)) {
                    builder = builder.setLongLabel(null)
                }
                if (!TextUtils.isEmpty(null)) {
                    builder = builder.setDisabledMessage(null)
                }
                builder.setRank(0)
                // setLongLived exists only from API 29. On earlier versions the flag goes into
                // extras under "extraLongLived".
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
            if (icon != null) {
                val context =
                    activity
                if (icon.a == IconCompat.TYPE_RESOURCE) {
                    val res =
                        icon.b as String
                    // A name such as "android:drawable/x" splits into package "android", type
                    // "drawable" and name "x". The package "android" uses system resources; any
                    // other package uses that package's own resources.
                    if (res.contains(":")) {
                        // re-resolve the resource id from its "package:type/name" form
                        val splits =
                            res.split(":").toTypedArray()
                        val resId = splits[1]
                        val resType = resId.split("/").toTypedArray()[0]
                        val resName = resId.split("/").toTypedArray()[1]
                        val pkgName = res.split(":").toTypedArray()[0]
                        val resources: Resources?
                        if ("android" == pkgName) {
                            resources = Resources.getSystem()
                        } else {
                            val pm2 =
                                context.getPackageManager()
                            resources = try {
                                val appInfo: ApplicationInfo? = pm2.getApplicationInfo(
                                    pkgName,
                                    PackageManager.GET_UNINSTALLED_PACKAGES
                                )
                                if (appInfo != null) {
                                    pm2.getResourcesForApplication(appInfo)
                                } else {
                                    null
                                }
                            } catch (ne: PackageManager.NameNotFoundException) {
                                Log.e("IconCompat", String.format("Unable to find pkg=%s for icon", pkgName), ne)
                                null
                            }
                        }
                        val resIdentifier: Int = resources!!.getIdentifier(resName, resType, pkgName)
                        // The id resolved here replaces the stored one whenever they differ, so
                        // the intent carries the current id.
                        if (icon.e != resIdentifier) {
                            Log.i("IconCompat", "Id has changed for $pkgName/$resName")
                            icon.e = resIdentifier
                        }
                    }
                }
                val type: Int = icon.a
                // Bitmaps go in directly. Resource icons go in as a ShortcutIconResource built
                // from the owning package's context. Adaptive bitmaps are passed through
                // IconCompat.a first. Any other type throws.
                if (type == IconCompat.TYPE_BITMAP) {
                    val bitmap = icon.b as Bitmap
                    resIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap)
                } else if (type == IconCompat.TYPE_RESOURCE) {
                    try {
                        resIntent.putExtra(
                            Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                            Intent.ShortcutIconResource.fromContext(
                                context.createPackageContext(
                                    icon.e(), 0
                                ), icon.e
                            )
                        )
                    } catch (e: PackageManager.NameNotFoundException) {
                        throw IllegalArgumentException(
                            "Can't find package " + icon.b, e
                        )
                    }
                } else if (type != IconCompat.TYPE_ADAPTIVE_BITMAP) {
                    throw IllegalArgumentException("Icon type not supported for intent shortcuts")
                } else {
                    val bitmap: Bitmap = IconCompat.a(icon.b as Bitmap, true)
                    resIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap)
                }
            }
            // The result is returned and the activity closes without showing any UI.
            setResult(RESULT_OK, resIntent)
            finish()
        } else {
            // onServiceConnected drives the toggle. onDestroy unregisters this listener.
            stateManager.register(this, this)
            // reportShortcutUsed exists only from API 25 (N_MR1).
            if (Build.VERSION_CODES.N_MR1 <= Build.VERSION.SDK_INT) {
                ContextCompat.getSystemService(this, ShortcutManager::class.java)!!
                    .reportShortcutUsed("nording_toggle")
            }
        }
    }

    override fun onDestroy() {
        stateManager.unregister(this)
        super.onDestroy()
    }
    /**
     * Only onServiceConnected matters here; the other listener callbacks are deliberately empty.
     */
    override fun onStatsUpdated(timestamp: Long, stats: TrafficStats) {}
    override fun onConnecting() {}
    override fun onStateChanged(state: ConnectionState, address: String?, reason: String?) {}

    override fun onTick(timestamp: Long) {}
    override fun onIdle() {}

}
