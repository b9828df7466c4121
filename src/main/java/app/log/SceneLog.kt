/*
 * Accumulates pipe-separated records for one active scene. record and recordValue hand actions to
 * AppExecutor.runOnMainThread, and those actions append only if their scene still equals
 * currentScene when they run. StartScene and ResetSceneLog set or clear that scene. dump returns
 * the text, prefixed with the scene code, only for a matching and non-empty buffer.
 */
package app.log

import android.util.Log
import app.util.AppExecutor
import app.vpn.service.VpnCodes.ResultType

/**
 * Collects log records for the current scene into a buffer;
 * dump() returns that buffer for the matching scene.
 */
object SceneLog {

    var currentScene: ResultType? = null
    var buffer = StringBuilder()

    fun record(scene: ResultType, message: String) {
        AppExecutor.runOnMainThread(SceneRecordAction(scene, message))
    }

    fun recordValue(scene: ResultType, key: String, value: String) {
        AppExecutor.runOnMainThread(SceneValueAction(scene, key, value))
    }

    fun dump(scene: ResultType): String {
        // A different scene or an empty buffer yields an empty string, not a bare code prefix.
        if (scene != currentScene || buffer.isEmpty()) {
            return ""
        }
        return currentScene?.code.toString() + "|0|" + buffer
    }

    internal class SceneRecordAction(val scene: ResultType, val message: String) : () -> Unit {
        override fun invoke() {
            if (SceneLog.currentScene == scene) {
                // Plain records stop being added once the buffer reaches 2000 characters;
                // key-value records below have no such limit.
                if ( SceneLog.buffer.length < 2000) {
                    val text = SceneRecordText(this)
                    if (LogFlags.enabled) {
                        Log.d(LogFlags.tagPrefix+ "_" + "SceneLog", TraceLog.formatLazy(text))
                    }
                    SceneLog.buffer.append(message + "|")
                }
            }
        }

    }

    internal class SceneValueAction(val scene: ResultType, val key: String, val value: String) : () -> Unit {
        override fun invoke() {
            if (SceneLog.currentScene == scene) {
                val text = SceneValueText(this)
                if (LogFlags.enabled) {
                    Log.d(LogFlags.tagPrefix+ "_" + "SceneLog", TraceLog.formatLazy(text))
                }
                SceneLog.buffer.append(key + ":" + value + "|")
            }
        }
    }
}
