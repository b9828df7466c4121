/*
 * Builds the lazy debug text for a key-value scene record.
 */
package app.log

internal class SceneValueText(
    private val entry: SceneLog.SceneValueAction,
) : () -> String {
    override fun invoke(): String = "record: " + SceneLog.currentScene + " -  " + entry.key + " : " + entry.value
}
