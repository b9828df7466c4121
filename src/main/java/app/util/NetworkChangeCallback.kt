/*
 * On each network-available event, passes NetworkChecker and the two logging actions to
 * ViewUtils.checkTask(...).connect.
 */
package app.util

import android.net.ConnectivityManager
import android.net.Network

class NetworkChangeCallback : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        ViewUtils.checkTask(NetworkChecker).connect(

            NetworkLogAction,
            NetworkLogIntAction
          )
    }
}
