package app.vpn.connect

/**
 * The connector a profile load belongs to and where its result code goes (ConnectResultHandler):
 * -1 start the tunnel, 0 failed, 8 full server, 9 after the dialog or once the result is handled.
 */
class ConnectErrorHandler(val owner: VpnConnector, val callback: (Int) -> Unit)
