/*
 * If the network is up, pings host speed and schedules the next run; if not, asks AppState to
 * retry later.
 */
package app.util

import android.util.Log
import app.log.LogFlags
import app.log.TraceLog
import app.vpn.task.FeedBackManager

val FeedBackSpeedTask: () -> Unit = {
    if (LogFlags.isDebug) {
        Log.d("${LogFlags.tagPrefix}_FeedBackTask_SpeedUtil", TraceLog.format(FeedBackSpeedTaskMessage));
    }
    if(NetworkChecker.instance.isNetworkAvailable()) {
        ViewUtils.getFeedBackManager(AppState).pingHostSpeed();
        AppState.sendDelayed();
    } else {
        AppState.retryLater(1L);
    }
};
