/*
 * Dispatches handler messages either to run the speed feedback task on the pool or to restart it,
 * and always reports them handled.
 */
package app.util

import android.os.Handler

val SpeedMessageHandler = Handler.Callback { msg ->
    when (msg.what) {
        AppState.feedBackMessage -> {
            AppExecutor.execute(FeedBackSpeedTask);
        }
        0 -> {
            AppState.startFeedBackTask();
        }
    }
    true;
};
