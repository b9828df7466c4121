package app.vpn.task

import com.pv.common.model.Affiche

internal object AfficheCache {
    /**
     * Mutable and null until something assigns it.
     */
    internal var affiche: Affiche? = null
    /**
     * Read once, on first access to this object.
     */
    internal val tips: String = c.k.b.a.c.p.i.f2("affiche_tips")
}
