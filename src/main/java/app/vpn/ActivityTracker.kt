/*
 * Watches activity lifecycle events to time interstitial ads and to rerun the host speed feedback
 * check. currentActivity holds the last resumed activity. onActivityStopped compares it with the
 * activity that is stopping, which tells a return to MainActivity apart from leaving the app while
 * MainActivity is in front. Leaving from MainActivity with an active session sets
 * shouldShowInterstitial, and the next resume consumes it.
 */
package app.vpn

import app.log.TraceLog
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import app.account.AccountManager
import app.account.getSession
import app.account.isActive
import app.ads.AdConfig3
import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.ActivityShowLog
import app.hosts.Constant
import app.log.LogFlags
import app.util.AppPrefs
import app.util.AppState
import app.util.FeedHostSpeedAtResumeMessage
import app.util.NetworkChecker
import app.util.ViewUtils
import app.util.vpnController
import app.vpn.task.FeedBackManager
import com.syvonix.connect.App
import com.syvonix.connect.view.IntertitialLoadingActivity
import com.syvonix.connect.view.IntroActivity
import com.syvonix.connect.view.MainActivity
import com.pv.common.model.VpnState

internal class ActivityTracker : Application.ActivityLifecycleCallbacks, Constant {


    /**
     * App.started stays true until the count of started activities falls back to zero.
     */
    private var startedCount = 0
    /**
     * Android resumes the next activity before it stops the previous one, so by the time an
     * activity stops, this already points at its successor.
     */
    private var currentActivity: Activity? = null
    /**
     * Set when the app leaves from MainActivity. It is cleared on the very next resume of any
     * activity, so a resume of another activity drops it.
     */
    private var shouldShowInterstitial = false


    override fun onActivityPaused(activity: Activity) {
        MainActivity.lastIsMain = (activity is MainActivity)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        App.started = true
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        App.started = startedCount > 0

        // If the same activity is still current, no other activity resumed in between, as when the
        // app goes to the background from MainActivity.
        if ( (currentActivity == activity)&& activity.javaClass == MainActivity::class.java) {
            if (!(AccountManager.get().account.getSession().isActive() )) return
            shouldShowInterstitial = true
        } else if(currentActivity != activity) {
            // Another activity came to the front. Continue only when returning to MainActivity
            // from another activity in the app's view package, for example coming back from a
            // screen opened from MainActivity.
            if (!(currentActivity?.javaClass == MainActivity::class.java && isAppActivity(currentActivity) && isAppActivity(activity))) return
            if (currentActivity?.javaClass == IntroActivity::class.java || currentActivity?.javaClass == IntertitialLoadingActivity::class.java) return
            currentActivity?.let { current ->
                val adConfig = AdConfig3.instance
                val interstitialPageManager = ActivityShowLog(current)
                if (LogFlags.enabled) {
                    Log.d("${LogFlags.prefix}_IntertitialAdPageManager", TraceLog.format(interstitialPageManager))
                }
                if(adConfig.shouldShowInterstitial()){
                    AdManager.instance.showInterstitial(current, AdPlacement.INTERTITIAL_SPLASH_FINISH)
                    AppPrefs.instance.putLong(AdConfig3.interstitialShowTimeKey, System.currentTimeMillis(), false)
                }
            }
        }
    }

    private fun isAppActivity(activity: Activity?): Boolean {
        return activity?.javaClass?.name?.startsWith(
            "com.syvonix.connect.view",
            ignoreCase = false
        ) == true
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        if( shouldShowInterstitial){
            shouldShowInterstitial = false
            if(activity::class.java == MainActivity::class.java && AdConfig3.instance.shouldShowInterstitial())  {

                // Opens the interstitial loading screen over MainActivity with no transition
                // animation. The flag was cleared first, so a repeated resume does not open it
                // again.
                Intent().apply {
                    setClass(activity, IntertitialLoadingActivity::class.java)
                }.also {
                    activity.startActivity(it)
                    activity.overridePendingTransition(
                        0,
                        0
                    )
                }
            }
        }

        if (activity::class.java == MainActivity::class.java) {
            val appState = AppState.instance
            if (LogFlags.enabled) {
                Log.d("${LogFlags.prefix}_FeedBackTask_SpeedUtil", TraceLog.format(FeedHostSpeedAtResumeMessage))
            }
            // Re-run the check once the configured interval has passed since the last one.
            if (appState.checkInterval > 0L && SystemClock.elapsedRealtime() - AppState.lastCheckTime > appState.checkInterval) {
                // Example: with an interval of 60000 ms, a last check at 100000 and now at 170000,
                // the gap is 70000 > 60000, so the check runs. While the VPN is Connecting or
                // Stopping, the check is skipped without a retry.
                val state = ViewUtils.vpnController(appState).state
                if (state != VpnState.Connecting && state != VpnState.Stopping) {
                    if (NetworkChecker.instance.isNetworkAvailable()) {
                        ViewUtils.getFeedBackManager(appState).pingHostSpeed()
                        appState.startFeedBackTask()
                        // The time moves only after a run, so a resume without network keeps the
                        // old time and a later resume tries again.
                        AppState.lastCheckTime = SystemClock.elapsedRealtime()
                    } else {
                        appState.retryLater(1L)
                    }
                }
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
