/*
 * Builds the lazy debug text for a plain scene record.
 */
package app.log

internal class SceneRecordText(
    private val entry: SceneLog.SceneRecordAction,
) : () -> String {
    override fun invoke(): String = "record: " + SceneLog.currentScene + " -  " + entry.message
}
