/*
 * Starts a connection, with a start callback and an Int result callback.
 */
package app.vpn.service

interface ConnectCallback {
    fun connect(onStart: () -> Unit, onResult: (Int) -> Unit)
}
