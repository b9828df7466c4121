/*
 * Runs two integrity checks on the app: a signing-certificate comparison and then, only if that
 * passes, a probe for a hooking framework class. Either failure writes a Crashlytics log line and
 * posts a task to the main looper.
 */
package app.core

import android.app.Application
import android.os.Handler
import android.os.Looper
import app.util.DeviceUtils
import app.util.IdleTask
import app.util.PlaceholderTask
import com.crashlytics.android.Crashlytics

internal class SecurityCheckRunnable(
    private val application: Application
) : Runnable {

    override fun run() {
        // Calling equals on the literal makes a null signature count as a mismatch.
        val validSignature: Boolean = "0A:11:6D:43:70:7D:2D:88:50:3F:EE:04:DB:3B:DE:D1:15:58:76:CE:"
                .equals(DeviceUtils.getSignature(application))

        val genuineUser = if (!validSignature) {
            Crashlytics.checkInitialized()
            Crashlytics.getInstance().core.log(3, "CrashlyticsCore", "The User Hacked. Wrong Signature")
            Handler(Looper.getMainLooper()).post(IdleTask())
            false
        } else {
            true
        }

        if (genuineUser) {
            // When the class is absent, loadClass throws and the empty catch ends the check
            // silently, so the log and post run only if the class loads.
            try {
                // If the XP Modules are loaded into the app, this class should be found
                application.classLoader.loadClass("me.weishu.exposed.ExposedBridge")

                Crashlytics.checkInitialized()
                Crashlytics.getInstance().core.log(3, "CrashlyticsCore", "The User Hacked. Xposed")
                Handler(Looper.getMainLooper()).post(PlaceholderTask())
            } catch (e: Exception) { }
        }
    }
}
