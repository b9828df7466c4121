/*
 * Listens to a Firestore document and merges its reward fields into SignDayReward.totalReward,
 * replacing the whole Reward at once. It then logs the new values when logging is on.
 */
package app.vpn.task

import android.util.Log
import app.log.LogFlags
import app.log.TraceLog
import app.vpn.service.RewardRepository.Reward
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException

internal object SignDayResultListener : EventListener<DocumentSnapshot> {
    override fun onEvent(snapshot: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        // An error, a null snapshot or a document with no data leaves totalReward as it was.
        if (error == null && snapshot != null) {
            val fromCache = snapshot.metadata.isFromCache
            val data = snapshot.data
            if (data != null) {
                // fields missing in the document keep their current values
                val current = SignDayReward.totalReward
                // Each field is cast to Long, so a field holding any other type makes this throw
                // ClassCastException.
                val allReward = (data["allReward"] ?: current.allReward) as Long
                val allSign = (data["allSign"] ?: current.allSign) as Long
                val lastSign = (data["lastSign"] ?: current.lastSign) as Long
                val localReward = (data["localReward"] ?: current.localReward) as Long
                val signDay = (data["signDay"] ?: current.signDay) as Long
                // The document field crash_reward fills freeRewardGiven.
                val crashReward = (data["crash_reward"] ?: current.freeRewardGiven) as Long
                SignDayReward.totalReward = Reward(
                    allReward,
                    allSign,
                    lastSign,
                    localReward,
                    signDay,
                    crashReward
                )
                // The message is built only if Log.d runs with logging enabled; fromCache tells
                // whether the snapshot came from the local cache.
                val lazy = SignDayLogger(fromCache)
                if (LogFlags.enabled) {
                    Log.d("${LogFlags.tagPrefix}_SignDayTask", TraceLog.format(lazy))
                }
            }
        }
    }
}
