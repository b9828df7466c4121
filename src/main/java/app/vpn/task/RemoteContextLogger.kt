package app.vpn.task

internal class RemoteContextLogger(
    private val owner: CycleContext,
    private val host: String
) : () -> Any {
    /**
     * Built only on invoke, e.g. "checkRemoteContextCycler host: h - 2 - x".
     */
    override fun invoke(): Any {
        return "checkRemoteContextCycler host: ".plus(this.owner.host).plus(" - ")
            .plus(this.owner.index).plus(" - ").plus(this.host)
    }
}
