/*
 * Helpers for the VPN tests that play the device's part. They clear listeners left on the
 * VpnConnector singleton, answer the VPN consent request, and start the VpnService the app asked
 * for. They also find or click shown text in a view tree. A test calls forgetEarlierScreens before
 * building its screens, then allowVpn and startAskedService after the connect tap, in that order.
 */
package app.vpn.connect

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.shadowsocks.bg.VpnService
import com.syvonix.connect.AppTest.Companion.waitFor
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.VpnHeadView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

/** What the device does around the app in the VPN tests. */
object CoreHost {
    /**
     * The app's state outlives one test class in the JVM: drops the state listeners of earlier
     * classes' screens, which are never destroyed.
     */
    fun forgetEarlierScreens() {
        // The field is reached by reflection under the name listeners and cleared in place;
        // renaming it in VpnConnector makes this throw at run time.
        VpnConnector::class.java.getDeclaredField("listeners").apply { isAccessible = true }
            .let { (it.get(VpnConnector.instance) as MutableList<*>).clear() }
    }

    /**
     * The system's VPN consent screen, if the app opened it: the user allows, the app hears OK and
     * holds the permission from then on.
     */
    fun allowVpn(activity: Activity) {
        val shadow = shadowOf(activity)
        // If the app started no activity for a result, consent was not asked for and nothing is
        // done.
        val asked = shadow.nextStartedActivityForResult ?: return
        // A null prepare result makes later VpnService.prepare calls report the permission as
        // already held.
        ShadowVpnService.setPrepareResult(null)
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, null)
    }

    /**
     * Starts the core's service as the system would for the app's startForegroundService (Robolectric
     * starts none), once the app asks for it.
     */
    fun startAskedService(): VpnService {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var asked: Intent? = null
        // Polls until the app asks for a service; the assignment inside the lambda carries the
        // intent out of it.
        waitFor { asked = app.nextStartedService; asked != null }
        check(asked!!.component?.className == VpnService::class.java.name) { "asked for $asked" }
        // startCommand(0, 1) passes flags 0 and start id 1; the created service is returned so
        // tests can inspect its notification.
        return Robolectric.buildService(VpnService::class.java, asked).create().startCommand(0, 1).get()
    }

    /** The shown text view with this text under v. */
    fun find(v: View, text: String): View? = if (v is TextView && v.isShown && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    /**
     * Throws a null pointer error if no shown view in the dialog has the text.
     */
    fun click(dialog: Dialog, text: String) = find(dialog.window!!.decorView, text)!!.performClick()

    fun head(main: Activity): VpnHeadView = main.findViewById(R.id.vpn_head_view)
}
