/*
 * Click handler that writes -1 as the SP_RATE last-ask time and then dismisses the dialog.
 */
package app.ratedialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.View

class DontAskAgainListener(private val activity: Activity, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        val editor = activity.getSharedPreferences(
                "SP_RATE",
                Context.MODE_PRIVATE
        ).edit()
        // The same -1 value is written by StarRatingClickListener after a star is tapped.
        editor.putLong(
                "SP_KEY_LAST_ASK_TIME",
                -1L
        )
        editor.apply()
        dialog.dismiss()
    }
}
