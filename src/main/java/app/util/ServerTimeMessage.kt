/*
 * Joins preformatted server and local time strings into one log line for ServerTimeSync.logTimes.
 */
package app.util

class ServerTimeMessage(private val server: String, private val local: String) : () -> String {

    override fun invoke(): String {



        return StringBuilder("server: ").append(server).append("  - local: ").append(local).toString()
    }


}
