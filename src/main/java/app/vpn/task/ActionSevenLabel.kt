package app.vpn.task

internal object ActionSevenLabel : () -> Any {
    override fun invoke(): Any = "action: 7"
}
