package app.dao

object ClearProfileLog
    : () -> Any {
        override fun invoke(): Any {
            // Fixed log text; it needs no state, so it is an object.
            return "clear profile"
        }
    }
