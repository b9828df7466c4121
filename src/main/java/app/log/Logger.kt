package app.log

/**
 * Collects log content and writes it out.
 * - logLazy { ... }: appends content that is built lazily
 * - flush(): writes everything out at once
 */
interface Logger {
    /**
     * Returns a Logger so calls can be chained before flush().
     */
    fun logLazy(content: () -> String): Logger
    fun flush()
}
