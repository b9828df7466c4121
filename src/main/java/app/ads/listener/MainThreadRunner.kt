package app.ads.listener

/**
 * A simple [Runnable] wrapper that executes a lambda.
 *
 * This class is used with `Handler.post` to run ad callbacks
 * on the main thread from any thread.
 *
 * @property action The lambda to be run on the main thread.
 */
class MainThreadRunner(
    private val action: () -> Unit
) : Runnable {

    /**
     * Executes the provided [action].
     */
    override fun run() {
        // Runs on whichever thread calls run(); it reaches the main thread only when posted to a
        // main-looper handler.
        action()
    }
}
