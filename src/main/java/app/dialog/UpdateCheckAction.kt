/*
 * Fills update_found_title with the version name and passes the message and URL on; the button
 * drops the text it gets and gives MarketOpener the whole info.
 */
package app.dialog

import android.app.Activity
import app.update.UpdateSource
import com.syvonix.connect.R

/** A found update on a store build: the update dialog, whose button opens the store (MarketOpener). */
internal class UpdateCheckAction(val activity: Activity, val info: UpdateSource) : () -> Unit {
	override fun invoke() {
		val title = activity.getString(R.string.update_found_title, info.versionName)
		UpdateDialogAction(activity, title, info.getMessage(true), info.url) { MarketOpener(this)(info) }()
	}
}
