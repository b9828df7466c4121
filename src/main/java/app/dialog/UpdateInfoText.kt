package app.dialog

import app.update.UpdateInfo

/**
 * @see [UpdateChecker.checkUpdate]
 */
class UpdateInfoText(
    private val info: UpdateInfo
) : () -> String {
    /**
     * Builds the log text only when invoked, for example "check update: true - <name> - <code>".
     */
    override fun invoke(): String {
        return "check update: " + info.hasUpdate()
                .toString() + " - " + info.getVersionName() + " - " + info.getVersionCode()
    }
}
