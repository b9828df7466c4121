/*
 * Runs config fetch action 3 and is posted after each connection.
 */
package app.vpn

import app.vpn.task.ConfigManager

internal object StartupTask : () -> Unit {

    override fun invoke() {
        ConfigManager.instance.runFetchActions(arrayOf(3))
    }
}
