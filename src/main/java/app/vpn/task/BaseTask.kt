/*
 * A base for one startup check: prepare reports success or failure through a callback, and enabled
 * mirrors isReady.
 */
package app.vpn.task

/** One startup check of EnvironmentTask; enabled once it has passed. */
abstract class BaseTask {
    var isReady = false
    val enabled get() = isReady

    abstract fun prepare(success: () -> Unit, failed: () -> Unit)
}
