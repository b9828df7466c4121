package app.vpn.task

/**
 * Hands the follow-up request's result to the owning task's callback unchanged.
 */
class ResultForwarder2(val outerTask: CheckOrderTask) : Function1<Pair<Boolean, String>, Unit> {
    override fun invoke(result: Pair<Boolean, String>) {
        outerTask.callback(result)
    }
}
