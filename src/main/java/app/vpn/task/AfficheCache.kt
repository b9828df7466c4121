package app.vpn.task

import app.share.ShareSettings
import app.util.toDigest
import com.pv.common.model.Affiche

internal object AfficheCache {
    /**
     * Mutable and null until something assigns it.
     */
    internal var affiche: Affiche? = null
    /**
     * Read once, on first access to this object.
     */
    internal val tips: String = "affiche_tips".toDigest()
    /**
     * The prefs key of the server's notice, one per share channel: ConfigTask writes it and the
     * main screen reads it.
     */
    internal val prefKey: String
        get() = tips + "_" + ShareSettings.shareUrl
}
