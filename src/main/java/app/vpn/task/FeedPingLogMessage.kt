/*
 * Builds log text reporting how many host items the feedback manager holds.
 */
package app.vpn.task

class FeedPingLogMessage(val outerTask: FeedBackManager) : Function0<String> {
    override fun invoke(): String = "feed ping begin with choose: " + outerTask.hostItems.size
}
