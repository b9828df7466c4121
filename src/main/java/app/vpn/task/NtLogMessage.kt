/*
 * Builds the trace line for nt, which RefererTask passes as its timestamp in seconds.
 */
package app.vpn.task

class NtLogMessage(private val nt: Int) : () -> String {

    override fun invoke(): String = buildString {
        append("nt: ")
        append(nt)
    }

}
