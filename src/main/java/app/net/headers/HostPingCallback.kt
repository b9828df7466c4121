/*
 * Closes the response in every case and routes the outcome through HostChooser's static
 * schedulers, passing chooser, key, host and log on unchanged.
 */
package app.net.headers

import app.log.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Answer to one ping of a round: a 2xx hands the body to FeedBackTask, anything else counts
 * the host as failed in HostCountTask.
 */
class HostPingCallback(
    private val chooser: HostChooser,
    private val key: String,
    private val host: String,
    private val log: Logger,
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        response.use {
            // A successful reply with no body still counts, handing on an empty string.
            if (it.isSuccessful) HostChooser.scheduleFeedback(chooser, key, host, log, it.body?.string() ?: "")
            else HostChooser.schedulePing(chooser, key, host, log)
        }
    }

    /**
     * A network failure is handled like a reply that is not 2xx.
     */
    override fun onFailure(call: Call, e: IOException) {
        HostChooser.schedulePing(chooser, key, host, log)
    }
}
