package app.billing

class GooglePayCheckLog(private val check: GooglePayCheckData) : () -> Any {

    /**
     * Builds log text from the check data's string form.
     */
    override fun invoke() = "cyclerGooglePayCheck: $check}"
}
