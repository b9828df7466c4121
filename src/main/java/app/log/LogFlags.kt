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

    // Other names the callers use for the same two switches and the prefix.
    var ENABLED by ::enabled
    @set:JvmName("setIsDebug")
    var isDebug by ::enabled
    var debug by ::enabled
    var logcat by ::enabled
    var logcatEnabled by ::enabled
    var logEnabled by ::enabled
    var traceMode by ::enabled
    @set:JvmName("setIsLogView")
    var isLogView by ::verbose
    var logView by ::verbose
    var viewEnabled by ::verbose
    var prefix by ::tagPrefix
    var tag by ::tagPrefix
    var TAG by ::tagPrefix
}
