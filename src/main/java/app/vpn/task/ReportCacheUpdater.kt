package app.vpn.task

import app.hosts.Error
import kotlin.jvm.internal.Ref

/**
 * Stores an [Error] built from the given response in [result].
 */
internal class ReportCacheUpdater(
    private val result: Ref.ObjectRef<Error?>,
    private val response: n2.c0
) : () -> Unit {
    override fun invoke() {
        // Overwrites any earlier value in result, so the last invocation wins.
        this.result.element = Error(
            c.k.b.a.c.p.i.V2(this.response, null, 1),
            "",
            this.response.i
        )
    }
}
