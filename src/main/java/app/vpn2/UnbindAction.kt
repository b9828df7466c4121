package app.vpn2

import com.syvonix.connect.App

/**
 * Runs when the last VpnObserver is removed; it does nothing while App.instance is null.
 */
object UnbindAction : () -> Unit {

    override fun invoke() {
        App.instance?.let {
            VpnManager.connection.b(it)
            c.j.c.l.a.b.a.remove(VpnManager.stateListener)
        }
    }

}
