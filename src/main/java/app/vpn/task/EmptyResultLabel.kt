package app.vpn.task

internal object EmptyResultLabel : () -> Any {
    override fun invoke(): Any = "vpn site check failed for result is empty"
}
