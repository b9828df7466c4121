/*
 * Builds a log line from a task name and index when invoked.
 */
package app.referral.ui

class TaskLogMessage(private val taskName: String, private val taskIndex: Int) : () -> String {
    override fun invoke(): String {
        return "execute task: " + taskName + "  " + taskIndex
    }
}
