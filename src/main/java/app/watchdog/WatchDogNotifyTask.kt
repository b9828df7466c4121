/*
 * Delivers a check result to every listener, but only if no stop has advanced the generation since
 * that check began.
 */
package app.watchdog

internal class WatchDogNotifyTask constructor(private val generation:Int, private val success:Boolean) : Runnable {
    override fun run() {
        if (generation != WatchDog.generation.get()) {
            return
        }
        for (listener in WatchDog.listeners) {
            listener.onResult(this.success)
        }
    }
}
