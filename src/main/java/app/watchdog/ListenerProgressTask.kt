/*
 * Reports running status, with the shared multiplier as progress, to every registered watchdog
 * listener.
 */
package app.watchdog

internal object ListenerProgressTask : Runnable {
    override fun run() {
        for (listener in WatchDog.listeners) {
            listener.onProgress(true, WatchDog.multiplier)
        }
    }
}
