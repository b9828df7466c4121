/*
 * Receives an asynchronous OkHttp download and saves its stream as the dlt file for the version
 * given in streamType, but only on a successful response with a body.
 */
package app.vpn.task

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class DownloadCallback(val streamType: Int) : Callback {

    /**
     * Failures are ignored, so nothing is saved.
     */
    override fun onFailure(call: Call, e: IOException) {
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            response.body?.byteStream()?.run {
                SmartProxyConfigManager.saveDltFile(this, streamType)
            }
        }
    }
}
