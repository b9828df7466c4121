/*
 * Joins hasUpdate, versionName, versionCode and url with " - ", building the text only when the
 * logger invokes it.
 */
package app.dialog

import app.update.UpdateSource

/** Log text of a download-build update check, e.g. "check update: true - 2.1 - 21 - https://…". */
internal class UpdateInfoSummary(private val info: UpdateSource) : () -> String {
	override fun invoke(): String {
		return "check update: " + info.hasUpdate + " - " + info.versionName + " - " + info.versionCode + " - " + info.url
	}
}
