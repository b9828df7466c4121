package app.watchdog

/**
 * Utility class to escape Strings and join them into one string.
 */
internal object ArgumentEscaper {

    /**
     * Escape quotes, spaces and backslashes in the arguments passed and return the
     * arguments joined as a String.
     *
     * @param arguments Arguments, e.g. `{ "ls", "file with space" }`; `null` gives an empty string
     * @return Arguments as a string with spaces between arguments, backslashes before spaces,
     * single/double quotes and other backslashes, e.g. `ls dir\ with\ space`
     */
    fun escapeAndJoin(arguments: Iterable<String>?): String {
        if (arguments == null) {
            return ""
        }

        val joiner = StringBuilder()
        // Arguments are joined with single spaces, and escaping keeps spaces inside an argument
        // apart from those separators.
        for (argument in arguments) {
            if (joiner.isNotEmpty()) {
                joiner.append(' ')
            }

            for (c in argument) {
                // Each space, quote and backslash gets a backslash before it, e.g. `it's a\b`
                // becomes `it\'s\ a\\b`.
                if (c == ' ' || c == '"' || c == '\'' || c == '\\') {
                    joiner.append('\\')
                }
                joiner.append(c)
            }
        }

        return joiner.toString()
    }
}
