/*
 * Serves as an (Intent) -> Unit callback that ignores every intent.
 */
package app.core2

import android.content.Intent

object IgnoreIntentAction : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
    }
}
