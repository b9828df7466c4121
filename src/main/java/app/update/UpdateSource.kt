/*
 * Read-only view of an update check result; plain text is the default for getMessage.
 */
package app.update

interface UpdateSource {
    val hasUpdate : Boolean
    fun getMessage(html: Boolean = false): CharSequence
    val url: String
    val versionCode : Int
    val versionName : String
    val isForce : Boolean
}
