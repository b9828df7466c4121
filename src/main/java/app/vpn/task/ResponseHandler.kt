/*
 * Hands each response pair to AppExecutor as a ResponseHandlerTask bound to this handler.
 */
package app.vpn.task

import app.util.AppExecutor

class ResponseHandler(val owner: ResetLoadingFlag) : (Pair<*, *>) -> Unit {

    override fun invoke(response: Pair<*, *>) {
        AppExecutor.post((ResponseHandlerTask(this, response)))
    }
}
