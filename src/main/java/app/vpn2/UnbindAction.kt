/*
 * When App.instance is set, disconnects VpnManager's connection and stops listening to public
 * store changes; otherwise it does nothing.
 */
package app.vpn2

import com.github.shadowsocks.preference.DataStore
import com.syvonix.connect.App

object UnbindAction : () -> Unit {

    override fun invoke() {
        App.instance?.let {
            VpnManager.connection.disconnect(it)
            DataStore.publicStore.unregisterChangeListener(VpnManager.stateListener)
        }
    }

}
