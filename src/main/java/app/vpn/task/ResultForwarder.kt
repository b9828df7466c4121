package app.vpn.task

import app.hosts.Error

/**
 * Hands the follow-up request's result to the owning task's callback: paid or not, and the error
 * message.
 */
class ResultForwarder(val outerTask: CheckOrderTask) : Function1<Pair<Boolean?, Error>, Unit> {
    override fun invoke(result: Pair<Boolean?, Error>) {
        outerTask.callback((result.first == true) to result.second.msg)
    }
}
