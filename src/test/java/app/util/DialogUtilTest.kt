/*
 * Checks the dialog tracking kept per activity in DialogUtil.actMap: showing adds a dialog under
 * its activity, removing dismisses it and leaves an empty list, and destroying the activity
 * dismisses what is still open and drops the entry. Before each test, DialogUtil.life is
 * registered with the application, as the app is expected to do, so that the destroy step reaches
 * DialogUtil.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import app.core.AppHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DialogUtilTest {

    @Before
    fun registerAsAppDoes() {
        AppHolder.application = RuntimeEnvironment.getApplication()
        // The destroy checks at the end of the test rely on this callback being registered with
        // the application.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(DialogUtil.life)
    }

    @Test
    fun dialogsAreTrackedPerActivityAndDismissedWithIt() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        // Eleven dialogs are shown and then hidden. The next show therefore finds more than ten
        // tracked and none still showing, so the list ends up holding only the new dialog.
        val hidden = List(11) { Dialog(activity) }
        hidden.forEach { DialogUtil.showDialog(activity, it) }
        hidden.forEach { it.hide() }

        // Past ten tracked dialogs, the hidden ones are dropped before the new one is added.
        val shown = Dialog(activity)
        DialogUtil.showDialog(activity, shown)
        assertEquals(listOf(shown), DialogUtil.actMap[activity])

        DialogUtil.removeDialog(activity, shown)
        assertFalse(shown.isShowing)
        assertTrue(DialogUtil.actMap[activity]!!.isEmpty())

        val open = Dialog(activity)
        DialogUtil.showDialog(activity, open)
        controller.destroy()
        assertFalse(open.isShowing)
        assertNull(DialogUtil.actMap[activity])

        // A destroyed activity neither shows nor tracks a dialog.
        val late = Dialog(activity)
        DialogUtil.showDialog(activity, late)
        assertFalse(late.isShowing)
        assertNull(DialogUtil.actMap[activity])
    }
}
