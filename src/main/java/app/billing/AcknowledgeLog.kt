package app.billing

import app.hosts.Error

/**
 * Log text with the purchase's b() and a() values and the acknowledge result.
 */
class AcknowledgeLog(private val callback: AcknowledgeResultCallback, private val result: Pair<Boolean?, Error?>) : () -> Any {

    override fun invoke() = "cycler acknowledge ${callback.request.purchase.b()} - ${callback.request.purchase.a()} - ${result.first} - ${result.second}"
}
