/*
 * Same dialog as the store build, but the button takes the text it is given, the update URL, and
 * opens it with ViewUtils.openUrl from this activity.
 */
package app.dialog

import android.app.Activity
import app.update.UpdateSource
import app.util.ViewUtils
import com.syvonix.connect.R

/** A found update outside the store: the update dialog, whose button opens the download address. */
internal class UpdateDownloadAction(val activity: Activity, val info: UpdateSource) : () -> Unit {
	override fun invoke() {
		val title = activity.getString(R.string.update_found_title, info.versionName)
		UpdateDialogAction(activity, title, info.getMessage(true), info.url) { ViewUtils.openUrl(activity, it) }()
	}
}
