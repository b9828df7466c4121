/*
 * Builds a log line from the time left, tag and timestamp captured at construction.
 */
package app.account

class UpgradeTimeLog(private val timeLeft: Long, private val tag: String, private val timestamp: Long) : () -> String {

    override fun invoke(): String {
        return "upgrade time: $timeLeft   -  $tag -  $timestamp"
    }
}
