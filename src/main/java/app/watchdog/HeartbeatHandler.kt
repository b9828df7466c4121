/*
 * Runs connectivity checks on the watchdog worker thread. Each check tries up to three URLs in
 * turn and posts the outcome to the main thread as a WatchDogNotifyTask, tagged with the
 * generation that was current when the check started. It then schedules the next check. The loop
 * ends once WatchDog.watching is false.
 */
package app.watchdog

import android.os.Handler
import android.os.Message
import app.watchdog.WatchDog.checkUrls
import app.watchdog.WatchDog.log
import app.watchdog.WatchDog.mainHandler
import app.watchdog.WatchDog.scheduleCheck
import java.net.HttpURLConnection
import java.net.URL

object HeartbeatHandler : Handler.Callback {

    override fun handleMessage(message: Message): Boolean {
        log("watch msg: ${WatchDog.watching}")
        // When stopped, the message is consumed without rescheduling, which ends the periodic
        // loop.
        if (!WatchDog.watching) {
            return true
        }
        when (message.what) {
            2 -> {
                // Captured before the blocking network work, so a stopWatch during the checks
                // makes this result stale.
                val generation = WatchDog.generation.get()
                var i = 1
                val ok: Boolean
                while(true) {
                    log("watch dog checks count:$i ")
                    // Tries checkUrls[0], [1] and [2] in order, sleeping one second after each of
                    // the first two failures. The first success ends the loop with true, and a
                    // third failure gives false.
                    if (this.checkUrl(checkUrls[i - 1])) {
                        ok = true
                        log("watch dog checks: pass ")
                        break
                    } else {
                        i++
                        if (i <= 3) {
                            log("watch dog checks: continue check ")
                            Thread.sleep(1000)
                            continue
                        } else {
                            ok = false
                            log("watch dog checks: failed ")
                            break
                        }
                    }
                }
                log("notify result: $ok - $generation")

                // Listeners are notified on the main thread, not on this worker.
                mainHandler.post(WatchDogNotifyTask(generation, ok))

                // The next check runs 600000 ms, or ten minutes, later.
                scheduleCheck(10 * 60 * 1000, 2)

                return true
            }
            else -> {}
        }
        return true
    }

    private fun checkUrl(url: String): Boolean {
        var conn: HttpURLConnection? = null
        return try {
            conn = URL(url).openConnection() as HttpURLConnection
            conn!!.connectTimeout = 10000
            conn.readTimeout = 10000
            conn.useCaches = false
            conn.allowUserInteraction = false
            conn.requestMethod = "HEAD"
            conn.connect()
            // A HEAD request with 10-second connect and read timeouts passes on any 1xx to 3xx
            // status.
            conn.responseCode in 100..399
        } catch (e: Exception) {
            log(e.message.orEmpty())
            false
        } finally {
            conn?.disconnect()
        }
    }
}
