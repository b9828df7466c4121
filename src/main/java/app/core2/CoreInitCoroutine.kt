package app.core2

import android.app.Application
import kotlinx.coroutines.CoroutineScope

// Coroutine step of Core initialization; it performs no work.
suspend fun CoroutineScope.initCoroutine(application: Application) {
}
