package app.vpn.task

internal object NetUnavailableLabel : () -> Any {
    override fun invoke(): Any = "checkContextAsync net not available"
}
