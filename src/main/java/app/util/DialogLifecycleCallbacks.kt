/*
 * Dismisses and forgets an activity's tracked dialogs when that activity is destroyed; every other
 * lifecycle hook does nothing. It reads and clears DialogUtil.actMap, so the cleanup only happens
 * once this instance is registered with the Application.
 */
package app.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import app.log.LogFlags
import app.log.TraceLog

class DialogLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityDestroyed(activity: Activity) {

        // Copies the list so it can change while dialogs are dismissed; it is null when the
        // activity never showed a tracked dialog.
        val toList = DialogUtil.actMap[activity]?.toList()

        toList?.forEach {
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tagPrefix}_DialogUtil", TraceLog.format(DestroyDismissMessage(it, activity)))
            }

            it.isShowing.ifTrue(DismissAction(it))
        }

        DialogUtil.actMap.remove(activity)
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit


    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

}
