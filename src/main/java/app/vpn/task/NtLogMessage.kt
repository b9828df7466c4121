package app.vpn.task

/**
 * Logs the seconds timestamp sent as nt in the referer form.
 */
class NtLogMessage(private val nt: Int) : () -> Any {

    override fun invoke(): Any = buildString {
        append("nt: ")
        append(nt)
    }

}
