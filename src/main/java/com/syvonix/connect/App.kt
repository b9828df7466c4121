/*
 * Sets up process-wide state at application start: light setup in every process, full setup only
 * in the main one. onCreate first finds the process name from the cached value, then the
 * ActivityManager process list, then /proc cmdline. It treats the process as main only when that
 * name equals the package name. AppHolder, Core, LogFlags, DebugLog, crash reporting and fast open
 * are set up in every process. Account, time sync, site routing, VPN observers, network listeners,
 * feedback and ads are wired only in the main process.
 */
package com.syvonix.connect

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import android.text.TextUtils
import android.util.Log

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex

import app.ads.listener.AdManager as AdListenerManager
import app.ads.listener.RegisterBannerTask
import app.account.AccountEvent
import app.account.AccountManager
import app.account.Flavor
import app.account.ForceSyncAction
import app.account.GoogleAccount
import app.account.LoginLauncher
import app.account.RemoteUserTaskRemote
import app.account.getSession
import app.account.isActive
import app.account.UserAccount
import app.core.AppHolder
import app.core.SecurityCheckRunnable
import app.dao.FeedBackManager
import app.hosts.Constant
import app.vpn.task.ConfigManager
import app.vpn.task.EnvironmentTask
import app.vpn.task.FeedbackFlush
import app.vpn.task.SiteRouteManager
import app.log.LogFlags
import app.log.TraceLog
import app.share.ShareSettings
import app.share.config.DefaultAppConfig
import app.share.time.PaddedDurationFormatter
import app.util.AppExecutor
import app.util.AppPrefs
import app.util.BooleanIgnoreAction
import app.util.ConnectivityReceiver
import app.util.DebugLog
import app.util.DeviceUtils
import app.util.DialogUtil
import app.util.NetworkChangeCallback
import app.util.ServerTimeSync
import app.util.ViewUtils
import app.core2.ActivityIntentFactory
import app.core2.Core
import app.core2.initCoroutine
import app.watchdog.WatchDog
import app.vpn.ActivityTracker
import app.vpn.AppServices
import app.vpn.ListenerRegistrar
import app.vpn.VpnTileUpdater
import app.ads.AdConfig2
import app.ads.AdCountryLogger
import app.ads.AdEventListener
import app.ads.AdListenerLogger
import app.ads.AdLoadListener
import app.ads.AdManager
import app.ads.AdRewardLogger
import app.ads.InitErrorLog
import app.dialog.ShareResultReceiver
import app.vpn.env.EnvDisableLogger
import app.vpn.env.EnvReadyLogger
import app.vpn.env.ServeSiteFallback
import app.vpn.connect.VpnConnector
import app.vpn2.VpnManager
import app.vpn.traffic.strategy.StrategyDispatcher

import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.crashlytics.android.Crashlytics
import com.github.shadowsocks.preference.DataStore
import com.github.shadowsocks.utils.TcpFastOpen
import com.google.gson.Gson
import com.syvonix.connect.view.MainActivity
import com.syvonix.ssl.local.SSLConnection
import com.pv.common.base.Native

import io.fabric.sdk.android.Fabric

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import unnamed.StringMapper

/**
 * Application entry class that also implements Constant, whose HOLDER gets the site routing
 * components during main-process startup.
 */
open class App : Application(), Constant {

    /**
     * instance holds the running Application from the start of onCreate; it is null before that,
     * and only App can assign it.
     */
    companion object {
        var instance: Application? = null
            private set
        var started: Boolean = false
    }

    /**
     * MultiDex.install runs right after the base context is attached, so classes in secondary dex
     * files can load before onCreate on devices without native multidex support.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    /**
     * Repeats the notification channel setup from onCreate on every configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Core.createNotificationChannel()
    }

    override fun onCreate() {
        super.onCreate()
        // Published first so code reached from the rest of onCreate can read App.instance.
        instance = this
        // The cached name from DeviceUtils is tried first; only a null or empty result triggers
        // the two lookups below, and each stores its result back into DeviceUtils.
        var processName: String? = DeviceUtils.getProcessName()
        if (TextUtils.isEmpty(processName)) {
            var found = false
            try {
                val myPid = android.os.Process.myPid()
                val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Finds this process by pid among running app processes; any exception here, such
                // as a null list, is printed and leads on to the cmdline read.
                val myProcess =
                    manager.runningAppProcesses.find { it.pid == myPid }
                if (myProcess != null) {
                    DebugLog.logDebug("Process", "1processName = " + myProcess.processName)
                    processName = myProcess.processName
                    DeviceUtils.setProcessName(processName)
                    found = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (!found) {
                // fall back to the process's command line
                var reader: BufferedReader? = null
                // cmdline holds NUL-separated arguments, so reading until a 0 byte or end of
                // stream (-1) keeps only the first one, the process name; ISO-8859-1 maps each
                // byte to one char, and any error yields null.
                processName = try {
                    val input = BufferedReader(
                        InputStreamReader(
                            FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"),
                            "iso-8859-1"
                        )
                    )
                    reader = input
                    val builder = StringBuilder()
                    while (true) {
                        val read = input.read()
                        if (read <= 0) {
                            break
                        }
                        builder.append(read.toChar())
                    }
                    DebugLog.logDebug("Process", "2get processName = " + builder.toString())
                    builder.toString()
                } catch (e: Throwable) {
                    null
                }
                // Closed after the try so the reader is released whether the read succeeded or
                // threw; a close error is ignored.
                try {
                    reader?.close()
                } catch (e: Exception) {
                    // ignored
                }
                // Stores whatever the cmdline read produced, which may be null.
                DeviceUtils.setProcessName(processName)
            }
        }
        var isMainProcess = false
        // Main only when the name exactly equals the package name; for package a.b, the name a.b
        // matches, a.b:svc does not, and a null name (every lookup failed) counts as a secondary
        // process.
        if (processName != null && !processName.contains(":") && processName == packageName) {
            isMainProcess = true
        }
        // AppServices is kept as con and passed to the site, environment and feedback setup
        // further down.
        val con = AppServices
        if (isMainProcess) Native.i(SSLConnection.getToken())
        // WatchDog notifier, AppHolder and log flags are set in every process, not only the main
        // one.
        WatchDog.WatchDogNotifier.iconRes = R.drawable.ic_launcher_splash
        WatchDog.WatchDogNotifier.showActivityClass = MainActivity::class.java
        AppHolder.application = this
        LogFlags.enabled = false
        LogFlags.tagPrefix = "VPN_DB_LG"
        if (isMainProcess) {
            AppPrefs.setStringMapper(StringMapper.MODE_ONE)
            ShareSettings.shareUrl = "0"
            ShareSettings.shareConfig = DefaultAppConfig()
            ShareSettings.timeFormatter = PaddedDurationFormatter()
            val sync = ServerTimeSync
            // Fetches server time only when not yet synced; otherwise it only logs the known
            // times.
            if (!sync.isTimeSynced()) {
                sync.fetchServerTime(BooleanIgnoreAction)
            } else {
                sync.logTimes()
            }
            // Unregistering first keeps DialogUtil.life registered at most once, since Application
            // calls a callback once per registration.
            unregisterActivityLifecycleCallbacks(DialogUtil.life)
            registerActivityLifecycleCallbacks(DialogUtil.life)
            // The security check runs on a new thread, so onCreate goes on without waiting for it.
            Thread(SecurityCheckRunnable(this)).start()
        }
        DebugLog.enabled = false
        DebugLog.verbose = false
        if (isMainProcess) {
            // Flavor, context and remote are set on AccountManager before setAccount; the account
            // type follows the flavor's ordinal: UserAccount when it is 1, GoogleAccount
            // otherwise.
            val flavor = Flavor.GooglePlay

            val am = AccountManager.getInstance()
            am.flavor = flavor
            am.context = applicationContext
            am.remote = RemoteUserTaskRemote
            if (am.flavor.ordinal != 1) {
                am.setAccount(GoogleAccount(am.flavor))
            } else {
                am.setAccount(UserAccount(am.flavor))
            }
            // Submitted after setAccount; the pay type read next comes from that same account and
            // sets FeedBackManager's default grade.
            AppExecutor.getInstance().execute(ForceSyncAction(am))

            val payType = am.account.getPayType()
            FeedBackManager.defaultGrade = payType.code

            LoginLauncher.region = flavor
            LoginLauncher.useWebLogin = false

            // Sends STOP_VPN, ACCOUNT_SYNC_SUCCESS and GRADE_CHANGE events to
            // AppServices.accountEventHandler.
            am.updateListeners(arrayOf(AccountEvent.STOP_VPN, AccountEvent.ACCOUNT_SYNC_SUCCESS, AccountEvent.GRADE_CHANGE), AppServices.accountEventHandler, true)
        }

        // Fabric.with below receives Core.app, so this assignment has to come first.
        Core.app = this
        Core.notificationIntentFactory = ActivityIntentFactory(MainActivity::class)

        // Turns on kotlinx.coroutines debug mode for this process before the GlobalScope launch
        // below.
        System.setProperty("kotlinx.coroutines.debug", "on")
        Fabric.with(Core.app, Crashlytics())
        // Fast open is switched on only when TcpFastOpen reports support, the stored flag allows
        // it and send is not already on; supported, flag true and send off leads to enable().
        var fastOpenEnabled: Boolean = (TcpFastOpen.supported)
        if (fastOpenEnabled) {
            // A missing flag counts as enabled; the flag can only switch fast open off.
            fastOpenEnabled = DataStore.publicStore.getBoolean("tcp_fastopen", true)
        }
        if (fastOpenEnabled && !TcpFastOpen.sendEnabled) {
            TcpFastOpen.enable()
        }

        Core.createNotificationChannel()

        // GlobalScope ties initCoroutine to no lifecycle, and it runs alongside the rest of
        // onCreate instead of finishing first.
        GlobalScope.launch { initCoroutine(this@App) }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        if (isMainProcess) {
            // HOLDER's fetcher, mapper and loader are filled before the environment task connects
            // and the config fetches start.
            Constant.HOLDER.siteFetcher = VpnConnector.instance
            Constant.HOLDER.siteMapper = ServeSiteFallback(con)
            Constant.HOLDER.siteLoader = SiteRouteManager
            val envTask = ViewUtils.checkTask(con)
            envTask.connect(EnvReadyLogger, EnvDisableLogger)
            ConfigManager.getInstance().runFetchActions(arrayOf(2, 3))
        }
        // ListenerRegistrar is built and dropped at once; only its constructor's effects matter,
        // as with VpnTileUpdater below.
        if (isMainProcess) ListenerRegistrar()
        if (isMainProcess) {
            // Glide's URL image loads go through an OkHttp loader built on
            // AppServices.httpInterceptor instead of the default URL loader.
            Glide.get(this).registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(AppServices.httpInterceptor))
            val strategyDispatcher = StrategyDispatcher.instance
            DebugLog.logError("init str manager")
            val manager = VpnManager.instance
            manager.setObserver(strategyDispatcher, true)

            VpnTileUpdater()
            // API 28 and up uses a NetworkCallback with an empty NetworkRequest; older versions
            // register for the CONNECTIVITY_ACTION broadcast instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                cm.registerNetworkCallback(NetworkRequest.Builder().build(), NetworkChangeCallback())
            } else {
                val intentFilter = IntentFilter()
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                applicationContext.registerReceiver(ConnectivityReceiver(), intentFilter)
            }

            registerActivityLifecycleCallbacks(ActivityTracker())
            val feedBackManager = ViewUtils.getFeedBackManager(con)
            AppExecutor.getInstance().executeSingle(FeedbackFlush(feedBackManager))

            val shareFilter = IntentFilter()
            // Registered on the application context and never unregistered here, so the receiver
            // lasts as long as the process.
            shareFilter.addAction("com.syvonix.share.intent.txt")
            applicationContext.registerReceiver(ShareResultReceiver(), shareFilter)
            try {
                // Stored ad config JSON wins; an empty string, which is also the default when the
                // key is unset, switches to the bundled ad asset.
                var adConfigJson = AppPrefs.getString(ConfigManager.adConfigSourceKey, "", false)
                if (adConfigJson.length == 0) {
                    //using local file.
                    val adSourceStream = assets.open("ad")
                    adConfigJson = InputStreamReader(adSourceStream, Charsets.UTF_8).readText()
                }
                // Any exception from reading, parsing or building the ad area jumps to the catch,
                // which rebuilds the area from the asset.
                val adConfig2 = Gson().fromJson(adConfigJson, AdConfig2::class.java)
                AdManager.setAdArea(adConfig2.createAdArea(this))
                val am = AccountManager.getInstance()
                val account = am.account
                // An active session calls showAdsForFreeUsers; any other session calls loadAds.
                if (account.getSession().isActive()) {
                    AdManager.showAdsForFreeUsers()
                } else {
                    AdManager.loadAds()
                }
            } catch (ex: Exception) {
                val errorLog = InitErrorLog(ex)
                // The error is logged under tag VPN_DB_LG_ADManager only when LogFlags.enabled is
                // true.
                if (LogFlags.enabled) {
                    val tag = LogFlags.tagPrefix + '_' + "ADManager"
                    val content = TraceLog.format(errorLog)
                    Log.d(tag, content)
                }
                // This path always uses the bundled asset and skips the session check, so neither
                // showAdsForFreeUsers nor loadAds runs; an exception here is not caught and leaves
                // onCreate.
                val adSourceStream = assets.open("ad")
                val adConfigJson = InputStreamReader(adSourceStream, Charsets.UTF_8).readText()
                val adConfig2 = Gson().fromJson(adConfigJson, AdConfig2::class.java)
                AdManager.setAdArea(adConfig2.createAdArea(this))
            }

            // Runs after either branch, so each of the four placements gets its own listener
            // whether the ad area came from prefs or the asset.
            AdManager.getAdArea().showAdOfType(AdManager.AdPlacement.CONNECTED.getUuid(), true, AdListenerLogger())
            AdManager.getAdArea().showAdOfType(AdManager.AdPlacement.REWARD_VIP.getUuid(), true, AdRewardLogger())
            AdManager.getAdArea().showAdOfType(AdManager.AdPlacement.NATIVE_COUNTRY.getUuid(), true, AdCountryLogger())
            AdManager.getAdArea().showAdOfType(AdManager.AdPlacement.NATIVE_MAIN.getUuid(), true, AdEventListener())
            val adLoadListener = AdLoadListener()
            val adListenerManager = AdListenerManager.instance
            // Banner registration is posted through runOnMainThread with a new AdLoadListener.
            adListenerManager.runOnMainThread(RegisterBannerTask(adListenerManager, true, adLoadListener))
        }
    }
}
