/*
 * Walks the sign-in path on a main screen reached through LaunchTest. tapInDrawer lays the window
 * out at a fixed size so drawer entries count as shown, then clicks and waits for the drawer to
 * settle. The login page's result is injected: the Firebase current user is set and a RESULT_OK
 * IdpResponse is fed back. Afterwards the checks cover the drawer entry, the unbind row and the
 * invite dialog, then the unbind request's loading dialog and its success toast.
 */
package app.account.login

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.firebase.ui.auth.IdpResponse
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.pv.account.ui.LoginActivity
import com.syvonix.connect.AppTest
import com.syvonix.connect.LaunchTest
import com.syvonix.connect.R
import com.syvonix.connect.view.MainActivity
import com.syvonix.connect.view.widget.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Signing in from the drawer shows the account there and offers the invite code; "unbind other devices" ends its waiting. */
class SignInTest : AppTest() {
    /** Opens the drawer, taps the entry and lets the drawer close (Robolectric lays out and draws no frames). */
    private fun tapInDrawer(main: MainActivity, entry: View) {
        val root = main.window.decorView
        // Exact 1080 by 1920 specs give the decor view a real size, since no frame is drawn to lay
        // it out.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        // false opens the drawer without animation, so the entry is visible at once.
        main.drawerLayout.openDrawer(Gravity.START, false)
        assertTrue(entry.isShown)
        entry.performClick()
        // Each poll steps the drawer's settling through computeScroll. The wait ends once the
        // activity's chooseItem is null.
        waitFor {
            main.drawerLayout.computeScroll()
            main.chooseItem == null
        }
    }

    @Test
    fun signingInShowsTheAccountInTheDrawerAndUnbindingOthersEndsItsWaiting() {
        val main = LaunchTest().reachMainScreen()
        val sign = NavigationView.signOf(main.navigationView)
        // endsWith is used because other text may come first; after sign-in the account's address
        // takes that place, as checked later.
        assertTrue(sign.text.endsWith(main.getString(R.string.nav_sign_in)))

        // Not connected: the drawer asks first; "sign in without connecting" opens the sign-in page.
        tapInDrawer(main, sign)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.negative).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        // setup runs create, start and resume on the login page, built from the intent the main
        // screen actually started.
        val login = Robolectric.buildActivity(LoginActivity::class.java, started).setup().get()
        login.findViewById<View>(R.id.google_button).performClick()
        // Google's sign-in (FirebaseUI) signs the user in and answers the page.
        FirebaseAuth.getInstance().setCurrentUser(FirebaseUser("uid-1", "user@example.com", true, "id-token-1"))
        // Answers the login page's pending started activity as a success, with an IdpResponse for
        // the google.com provider turned into an intent.
        shadowOf(login).receiveResult(shadowOf(login).nextStartedActivity, Activity.RESULT_OK, IdpResponse("google.com", null).toIntent())
        waitFor { login.isFinishing }
        // Runs what is still queued on the main looper before the drawer's text is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("user@example.com" + main.getString(R.string.nav_sign_out), sign.text.toString())
        assertTrue(main.navigationView.findViewById<View>(R.id.unbind_others).visibility == View.VISIBLE)
        // A first sign-in offers the invite code once; Cancel gives the main screen back.
        val invite = ShadowDialog.getLatestDialog()
        invite.findViewById<View>(R.id.negative).performClick()
        assertFalse(invite.isShowing)

        // "Unbind other devices" waits in a loading dialog that the answer closes.
        tapInDrawer(main, main.navigationView.findViewById(R.id.unbind_others))
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        // The loading dialog closes only when the unbind answer arrives, so this polls instead of
        // idling once.
        waitFor { !loading.isShowing }
        assertEquals(main.getString(R.string.unbind_success), toastText())
    }

    /**
     * Returns null when no toast has been shown yet or its view lacks the app's prompt text view.
     */
    private fun toastText() = org.robolectric.shadows.ShadowToast.getLatestToast()
        ?.view?.findViewById<TextView>(R.id.tv_toast_prompt)?.text?.toString()
}
