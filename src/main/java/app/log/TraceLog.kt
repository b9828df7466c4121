/*
 * Builds one multi-line trace. The constructor writes a timestamped begin banner and records the
 * start time. logLazy and plus append timestamped lines only when enabled. flush then appends an
 * end banner with the elapsed milliseconds and writes the whole text as one entry. The level
 * starts at 0 and becomes 1 after any appended line, so a trace with content goes to Log.d and an
 * empty one goes to Log.v.
 */
package app.log

import android.os.SystemClock
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.max

/**
 * Gathers several lazily built log lines in one builder and writes them
 * as a single log entry, with the elapsed time, on flush().
 */
class TraceLog(
    private val enabled: Boolean,
    val tag: String,
    val title: String,
) : Logger {

    private val builder = StringBuilder()
    private val startTime: Long

    private var level = 0

    init {
        builder.append(timestamp()).append(" | ").append("********* ").append(title).append(" begin********* ").append("\n")
        // elapsedRealtime is monotonic, so the reported duration is not affected by wall-clock
        // changes.
        startTime = SystemClock.elapsedRealtime()
    }

    override fun logLazy(content: () -> String): Logger {
        if (enabled) {
            builder.append(formatLazy(content))
            level = max(1, level)
        }
        return this
    }

    override fun flush() {
        // When disabled, nothing is logged, including the begin banner.
        if (enabled) {
            builder.append(timestamp()).append(" | ").append("*********").append(title).append(" end********* ")
                .append("[").append(SystemClock.elapsedRealtime() - startTime).append(" ms]")

            val text = builder.toString()
            when (level) {
                0 -> Log.v(tag, text)
                1 -> Log.d(tag, text)
                2 -> Log.i(tag, text)
                3 -> Log.w(tag, text)
                4 -> Log.e(tag, text)
            }
        }
    }

    /** logLazy for any content, as `log + { … }`. */
    operator fun plus(content: () -> Any?): TraceLog {
        // Any value is turned into text with toString, so a null result prints as "null".
        logLazy { content().toString() }
        return this
    }

    fun done() = flush()
    fun add(content: () -> String) = logLazy(content)
    fun print() = flush()

    companion object {
        val instance get() = this
        fun formatLazy(content: () -> String): String = timestamp() + " | " + content() + " \n"
        fun format(content: () -> String): String = formatLazy(content)
        fun text(content: () -> String): String = formatLazy(content)
        /** prefix + separator + name, e.g. the "PREFIX_Tag" log tags. */
        fun join(builder: StringBuilder, prefix: String, separator: Char, name: String): String =
            builder.append(prefix).append(separator).append(name).toString()
        fun builder(start: String): StringBuilder = StringBuilder(start)
        // A new formatter is made per call; SSSS pads milliseconds to four digits, so 123 ms
        // becomes "0123".
        fun timestamp(): String = SimpleDateFormat("HH:mm:ss SSSS").format(Date(System.currentTimeMillis()))
    }

}
