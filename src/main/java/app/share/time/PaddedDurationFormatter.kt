/*
 * Implements DurationFormatter with both flags true and picks the output on each call from the
 * padded argument. The minute unit comes from R.string.minutes and is resolved lazily through
 * CommonApp.context.
 */
package app.share.time

import app.core.CommonApp
import app.core.R

/**
 * Formats a duration either as zero-padded `dd:hh:mm:ss` or as whole minutes with a unit.
 */
class PaddedDurationFormatter : DurationFormatter {
    private val minuteUnit by lazy(MinuteUnitProvider)

    override fun isPadded(): Boolean {
        return true
    }

    override fun isCompact(): Boolean {
        return true
    }

    override fun formatDuration(padded: Boolean, days: Long, hours: Long, minutes: Long, seconds: Long): String {
        if (padded) {
            val d = DurationFormatter.helpers.padTwoDigits(days)
            val h = DurationFormatter.helpers.padTwoDigits(hours)
            val m = DurationFormatter.helpers.padTwoDigits(minutes)
            val s = DurationFormatter.helpers.padTwoDigits(seconds)
            return "$d:$h:$m:$s"
        }
        // Converts the parts to seconds and then floors to minutes: 1 day, 2 h, 3 min and 59 s
        // give 93839 s, shown as 1563 with the unit.
        val mins = days * 24L * 60L * 60L + hours * 60L * 60L + minutes * 60L + seconds
        val minutesOnly = mins / 60L
        return "$minutesOnly $minuteUnit"
    }

    private object MinuteUnitProvider : () -> String by {
        CommonApp.context!!.getString(R.string.minutes) }
}
