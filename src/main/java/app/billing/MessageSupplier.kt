package app.billing

/**
 * Wraps a fixed string as a message supplier for TraceLog.format.
 */
class MessageSupplier(private val value: String) : () -> String {
    override fun invoke(): String  = value
}
