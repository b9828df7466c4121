/*
 * Wraps a fixed string as a function that returns it unchanged.
 */
package app.billing

class MessageSupplier(private val value: String) : () -> String {
    override fun invoke(): String  = value
}
