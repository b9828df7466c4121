package app.referral.ui

/**
 * Message supplier for the trace log. The text is built only when invoke is called.
 */
object LaunchCheckFailed : () -> Any {
    override fun invoke(): Any = "first launch check failed"
}
