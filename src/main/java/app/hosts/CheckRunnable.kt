/*
 * Runs the owner's request with a given context as a plain function, then hands the resulting data
 * and error pair to the callback.
 */
package app.hosts

class CheckRunnable<T>(
    private val owner: CycleRequest<T>,
    private val remote: RemoteContext,
    private val callback: (Pair<T?, Error>) -> Unit
) : () -> Unit {

    override fun invoke() {
        val (data, error) = owner.request(remote)
        callback(data to error)
    }
}
