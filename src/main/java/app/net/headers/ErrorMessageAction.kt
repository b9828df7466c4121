/*
 * Builds, on demand, the log text for a ping failure whose round has no positive count.
 */
package app.net.headers

class ErrorMessageAction(
    val task: HostCountTask,
    val count: Int?,
) : () -> String {
    override fun invoke(): String =
        " error: count is unavailable [$count]  ${task.host}  ${task.title}"
}
