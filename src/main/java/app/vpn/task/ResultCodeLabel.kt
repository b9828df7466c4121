/*
 * Builds log text showing the given integer code.
 */
package app.vpn.task

internal class ResultCodeLabel(
    private val code: Int
) : () -> String {
    override fun invoke(): String = "nt: $code"
}
