package app.vpn.task

class FeedPingLogMessage(val outerTask: FeedPinger) : Function0<Any> {
    /**
     * Reports how many host candidates the ping round starts with.
     */
    override fun invoke(): Any = "feed ping begin with choose: " + outerTask.host.candidates.size
}
