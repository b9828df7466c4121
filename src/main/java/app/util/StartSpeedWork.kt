/*
 * Runs work on the calling thread, then onSuccess through executeWithResult, and delivers its
 * output to onResult on the main thread.
 */
package app.util

class StartSpeedWork<T, R>(
        val work: () -> T,
        val onSuccess: (result: T) -> R,
        val onResult: (R) -> Unit
) : () -> Unit {
    override fun invoke() {
        val result = work();
        AppExecutor.executeWithResult(
                { onSuccess(result); },
                { onResult(it); }
        );
    }
}
