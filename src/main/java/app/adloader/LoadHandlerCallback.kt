/*
 * Decides, five seconds after each group of loaders is started, whether PageLoader should move on
 * to the next group or stop and schedule a later retry. The message's what field is the group
 * level, or PageLoader.resetMessage for a retry. The budget in provider.loadState is replayed on a
 * local copy over every group from 0 to that level, so provider.loadState itself is never changed
 * here.
 */
package app.adloader

import android.os.Handler
import android.os.Message

/**
 * Loading group based loading strategy
 * Loading taget in some group list
 */

internal class LoadHandlerCallback(val provider: PageLoader) : Handler.Callback {

    override fun handleMessage(message: Message): Boolean {
        provider.logMessage("********************handler begin ${message.what}**********************")
        val sb = StringBuilder()
        val currentLevel = message.what
        var myState = provider.loadState
        // A retry message restarts loading without clearing queued messages.
        if (currentLevel == provider.resetMessage) {
            // indicate message is reset handler
            provider.checkAvailableAndLoad(false)
        } else if (currentLevel in 0 until provider.groups.size) {
            sb.append("\n***->").append("init cache: $myState")
            // The counts are recomputed from the first group up to this level on each message, so
            // earlier groups are charged again with their current results.
            for (i in 0..currentLevel) {
                val group = provider.groups[i]
                val size = group.loaders.size
                var delayCount = 0
                var loaded = 0
                group.loaders.forEach {
                    when {
                        // A loader that is both loaded and needing delay counts only as loaded.
                        it.isLoaded() -> {
                            loaded++
                        }
                        it.needsDelay() -> {
                            delayCount++
                        }
                    }
                }

                // A group whose loaders are all loaded or delayed uses up one round; an empty
                // group counts as finished.
                if (loaded + delayCount == size) {
                    myState = myState.copy(first = myState.first - 1, third = myState.third - loaded)

                } else {
                    // Otherwise a round is used up only when at least `second` loaders loaded.
                    // Example: starting from (2,1,3), a group of three with one loaded and one
                    // delayed gives markCount 1, so the state becomes (1,1,2).
                    val markCount = if (loaded >= myState.second) 1 else 0
                    myState = myState.copy(first = myState.first - markCount, third = myState.third - loaded)
                }

                sb.append("\n***->").append("prop cache after prop: $i - $myState")
            }
            // With (1,1,2) both values are positive, so the next level is started; reaching 0 in
            // either value ends the chain.
            if (myState.first > 0 && myState.third > 0) {
                // Check loading state to decide load next
                sb.append("\n***->").append("result load next: ${currentLevel + 1} - ${provider.groups.size}")
                provider.loadNext(currentLevel + 1)
            } else {
                // Reset loading state and schedule a later preload
                sb.append("\n***->").append("result resetLoadStateAndPreload")
                provider.resetLoadStateAndPreload()
            }
        } else {
            sb.append("\n***->").append("what not range: ${provider.groups.size}")
            provider.resetLoadStateAndPreload()
        }
        provider.logMessage("handler msg: $sb")
        provider.logMessage("*********************handler end*********************")
        // The message is reported as handled.
        return true
    }
}
