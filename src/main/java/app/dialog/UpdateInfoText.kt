/*
 * Supplies the lazily built log line for a GMS update result: update flag, version name and code.
 */
package app.dialog

import app.update.UpdateSource

/**
 * @see [UpdateChecker.checkUpdate]
 */
class UpdateInfoText(
    private val info: UpdateSource
) : () -> String {
    override fun invoke(): String {
        return "check update: " + info.hasUpdate
                .toString() + " - " + info.versionName + " - " + info.versionCode
    }
}
