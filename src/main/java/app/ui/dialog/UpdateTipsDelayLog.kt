/*
 * Builds log text holding the stored last tips time and the current time.
 */
package app.ui.dialog

object UpdateTipsDelayLog : () -> String {
    override fun invoke(): String = "time is not arrive and not show update tips:  "+UpdateTipsDialog.lastShowTime + " - " + System.currentTimeMillis()
}
