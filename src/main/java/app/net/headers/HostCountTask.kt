package app.net.headers

import app.log.Logger
import unnamed.ProfileFailureMessage

class HostCountTask(
    val chooser: HostChooser,
    val host: String,
    val callback: Logger,
    val title: String,
) : () -> Unit {
    /**
     * host is used as the round key that pingHosts stores in both maps.
     */
    override fun invoke(): Unit = synchronized(chooser) {
        // Under the chooser's lock: two pings failing at once must not both read the same count.
        val count = chooser.pendingCounts[host]
        if (count != null && count > 0) {
            // The last outstanding ping failed: report an empty host to every listener.
            if (count == 1) {
                val list = chooser.pendingCallbacks[host]
                if (list != null) {
                    for (item in list) {
                        item.invoke("")
                    }
                }
                chooser.pendingCallbacks.remove(host)
                chooser.pendingCounts.remove(host)
                callback.logLazy(ProfileFailureMessage(0, this))
            } else {
                // Other pings are still outstanding, so only the count drops.
                chooser.pendingCounts[host] = count - 1
                callback.logLazy(ProfileFailureMessage(1, this))
            }
        } else {
            // A missing or non-positive count leaves nothing to decrement. Both entries are
            // dropped and the error is logged.
            chooser.pendingCallbacks.remove(host)
            chooser.pendingCounts.remove(host)
            callback.logLazy(ErrorMessageAction(this, count))
        }
        callback.flush()
    }
}
