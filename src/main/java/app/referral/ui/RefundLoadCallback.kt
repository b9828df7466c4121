/*
 * Passes a refund request's status code and error to RefundResultAction, which the app executor
 * runs on the main thread.
 */
package app.referral.ui

import app.hosts.Error
import app.util.AppExecutor
import com.syvonix.connect.view.RefundActivity

class RefundLoadCallback(val owner: RefundActivity) : (Pair<Int?, Error>) -> Unit {
    override fun invoke(result: Pair<Int?, Error>) {
        AppExecutor.instance.runOnMainThread(RefundResultAction(this, result))
    }
}
