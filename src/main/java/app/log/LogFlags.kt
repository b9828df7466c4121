package app.log

/**
 * Logger configuration.
 */
object LogFlags {
    /**
     * SceneLog writes scene records to Logcat only when this is true.
     */
    var enabled: Boolean = false
    var verbose: Boolean = false
    /**
     * Joined to the SceneLog tag with an underscore, so "app" gives "app_SceneLog".
     */
    var tagPrefix: String = ""
}
