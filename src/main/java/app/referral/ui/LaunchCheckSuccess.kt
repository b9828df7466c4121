package app.referral.ui

/**
 * Message supplier for the splash trace log. The text is built only when invoke is called.
 */
object LaunchCheckSuccess : () -> Any {
    override fun invoke(): Any = "first launch check success"
}
