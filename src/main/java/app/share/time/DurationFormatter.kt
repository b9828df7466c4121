package app.share.time

/**
 * Time formatter for app specific time formats
 */
interface DurationFormatter {
    fun isPadded(): Boolean
    fun isCompact(): Boolean
    fun formatDuration(padded: Boolean, days: Long, hours: Long, minutes: Long, seconds: Long): String

    companion object {
        val helpers = DurationHelpers
    }

    object DurationHelpers {
        val EMPTY: DurationFormatter = object : DurationFormatter {
            override fun isPadded(): Boolean {
                return false
            }

            override fun isCompact(): Boolean {
                return false
            }

            override fun formatDuration(
                padded: Boolean,
                days: Long,
                hours: Long,
                minutes: Long,
                seconds: Long
            ): String {
                return ""
            }
        }

        /**
         * Pads single digits only: 7 gives "07", while 12 stays "12".
         */
        fun padTwoDigits(value: Long): String {
            return if (value >= 10L) value.toString() else "0$value"
        }
    }
}
