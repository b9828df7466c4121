package app.vpn.task

import okhttp3.Request
import org.json.JSONObject

internal class HeaderLogMessage(val request: Request) : () -> String {
    override fun invoke(): String {
                val head = request.header("client-msg")
                // the id token is masked so it never reaches the log
                val masked = try {
                    JSONObject(head).apply { if (has("id_token")) put("id_token", "***") }.toString()
                } catch (e: Exception) {
                    // If the header is absent or is not a JSON object, it is logged as it stands.
                    head
                }
                return "head: $masked"
            }
}
