/*
 * Handles the time request's response. It reports true only when the call succeeded and the JSON
 * body has a positive unixtime. Before reporting, it stores that unixtime with the current
 * wall-clock and elapsed-realtime values.
 */
package app.util

import android.os.SystemClock
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class TimeSyncCallback(private val callback: (Boolean) -> Unit) : Callback {

    override fun onResponse(call: Call, response: Response) {

        val sync = if (response.isSuccessful) {

            response.body?.string()?.let {

                try {

                    // A missing or non-positive unixtime makes takeIf return null, so nothing is
                    // stored and the result is false.
                    JSONObject(it).optLong("unixtime", 0).takeIf {

                        it > 0
                    }?.also { time ->

                        store.editor(false).putLong(

                            "server_time_stamp",

                            time

                        ).apply()

                        // The wall clock and elapsed realtime are recorded together so that
                        // ServerTimeSync can later compare how far each has advanced.
                        store.editor(false).putLong(

                            "system_time_stamp",

                            System
                                .currentTimeMillis()

                        ).apply()

                        store.editor(false).putLong(

                            "elapse_time_stamp",

                            SystemClock.elapsedRealtime()

                        ).apply()

                        ServerTimeSync.synced = true

                        ServerTimeSync.logTimes()

                    } != null

                } catch (e: Exception) {

                    // Malformed JSON or a failure while storing reports false.
                    false

                }

            } == true

        } else false

        callback(sync)

    }


    override fun onFailure(call: Call, e: IOException) {
        // Network or I/O failure reports false without touching stored values.
        callback(false)

    }

}
