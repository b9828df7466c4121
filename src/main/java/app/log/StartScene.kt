/*
 * Makes the given scene current and starts a fresh, empty record buffer.
 */
package app.log

import app.vpn.service.VpnCodes.ResultType

class StartScene(
    private val scene: ResultType,
) : () -> Unit {

    override fun invoke() {
        SceneLog.currentScene = scene
        SceneLog.buffer = StringBuilder()
    }
}
