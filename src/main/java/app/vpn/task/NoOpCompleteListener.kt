/*
 * A completion listener that ignores the finished task, whether it succeeded or not.
 */
package app.vpn.task

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** 空完成监听器：不做任何动作 */
object NoOpCompleteListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) = Unit
}
