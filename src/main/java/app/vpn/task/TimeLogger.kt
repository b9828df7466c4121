/*
 * Builds a lazy log message showing the given time value.
 */
package app.vpn.task

internal class TimeLogger(private val time: Long) : () -> String {
    override fun invoke(): String = "time-> ".plus(this.time)
}
