/*
 * Builds a log line that puts "refresh callback:" before the given text.
 */
package app.referral.ui

class RefreshCallbackLog(val str: String) : () -> String {
    override fun invoke(): String {
        return "refresh callback: $str"
    }

}
