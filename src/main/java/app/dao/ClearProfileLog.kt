/*
 * Supplies the fixed log line for clearing a profile, as a function.
 */
package app.dao

object ClearProfileLog
    : () -> String {
        val instance get() = this

        override fun invoke(): String {
            return "clear profile"
        }
    }
