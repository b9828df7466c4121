package app.vpn.task

internal class TimeLogger(private val time: Long) : () -> Any {
    /**
     * For time = 1500 this yields "time-> 1500", built only on invoke.
     */
    override fun invoke(): Any = "time-> ".plus(this.time)
}
