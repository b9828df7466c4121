package app.vpn.task

internal class ResultCodeLabel(
    private val code: Int
) : () -> Any {
    override fun invoke(): Any = "nt: $code"
}
