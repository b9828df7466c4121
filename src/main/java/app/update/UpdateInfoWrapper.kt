/*
 * Adapts a parsed UpdateInfo to UpdateSource. It stores the externally computed hasUpdate flag and
 * reads the other values through to the wrapped object.
 */
package app.update

import android.content.Context
import com.velvador.appupdate.UpdateInfo

internal class UpdateInfoWrapper constructor(private val updateInfo: UpdateInfo, override val hasUpdate: Boolean, ctx: Context): UpdateSource {
    override val isForce: Boolean
        get() = this.updateInfo.force

    override val versionName: String
        get() = this.updateInfo.version_name

    /**
     * The remote code is parsed again here, falling back to 0 when it is not numeric.
     */
    override val versionCode: Int
        get() = this.updateInfo.versionCode.toIntOrNull() ?: 0

    override fun getMessage(html: Boolean): CharSequence {
        // The html flag chooses between the HTML-formatted message and the plain msg text.
        if (html) {
            return this.updateInfo.getHtmlMsg()
        }
        return this.updateInfo.msg
    }

    override val url: String
        get() = this.updateInfo.url
}
