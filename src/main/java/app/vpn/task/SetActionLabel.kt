package app.vpn.task

internal object SetActionLabel : () -> Any {
    override fun invoke(): Any = "action -> set"
}
