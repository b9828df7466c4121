/*
 * Reruns the environment check on every connectivity broadcast it receives.
 */
package app.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Before API 28, App registers this for CONNECTIVITY_ACTION: it reruns the environment check as
 * NetworkChangeCallback does on later versions.
 */
class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The intent's contents are not read, so any broadcast starts the same check.
        ViewUtils.checkTask(NetworkChecker).connect(NetworkLogAction, NetworkLogIntAction)
    }
}
