package app.vpn.task

import app.hosts.Error
import app.util.getError
import okhttp3.Response
import kotlin.jvm.internal.Ref

/**
 * Stores an [Error] built from the given response in [result].
 */
internal class ReportCacheUpdater(
    private val result: Ref.ObjectRef<Error?>,
    private val response: Response
) : () -> Unit {
    override fun invoke() {
        // Overwrites any earlier value in result, so the last invocation wins.
        this.result.element = Error(
            this.response.getError(),
            "",
            this.response.code
        )
    }
}
