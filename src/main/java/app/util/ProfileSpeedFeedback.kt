/*
 * Starts the feedback task once: setting profileSpeedFed before the start blocks later calls until
 * the flag is reset elsewhere.
 */
package app.util

import android.util.Log
import app.log.LogFlags
import app.log.TraceLog

val ProfileSpeedFeedback: () -> Unit = {
    if (!AppState.profileSpeedFed) {
        if (LogFlags.isDebug) {
            Log.d("${LogFlags.tagPrefix}_FeedBackTask_SpeedUtil", TraceLog.format(FeedProfileUploadMessage));
        }
        AppState.profileSpeedFed = true;
        AppState.startFeedBackTask();
    }
};
