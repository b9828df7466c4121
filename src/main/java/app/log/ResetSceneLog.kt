/*
 * Clears the current scene and empties the existing scene buffer in place.
 */
package app.log

object ResetSceneLog : () -> Unit {
    override fun invoke() {
        SceneLog.currentScene = null
        SceneLog.buffer.setLength(0)
    }
}
