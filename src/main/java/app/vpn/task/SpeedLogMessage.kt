/*
 * Formats the measured speed for logging; only speed is kept as a field and printed.
 */
package app.vpn.task

import kotlin.jvm.internal.Ref

internal class SpeedLogMessage(
    startTime: Long,
    tracker: FeedBackManager,
    val speed: Ref.DoubleRef,
    bytes: Ref.LongRef,
    duration: Ref.LongRef
): () -> String {

    override fun invoke(): String {
        return "speed-> ${speed.element}"
    }
}
