package app.referral.ui

import c.p.a.a

/**
 * Shared callback that discards every result, null included.
 */
object NoOpConsumer : a<Any?> {
    override fun a(result: Any?) {
    }
}
