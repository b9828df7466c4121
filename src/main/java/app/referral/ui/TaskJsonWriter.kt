/*
 * Writes one task into the shared JSONObject, keyed by its id as a string; for example, task 3
 * becomes "3": {reward, num, hidden: 1}.
 */
package app.referral.ui

import org.json.JSONObject

class TaskJsonWriter(val task: TaskManager.Task, manager : TaskManager, items : List<*>, enabled : Boolean, flagged : Boolean, val jsonObject : JSONObject) : ()->Unit {
    override fun invoke() {
        val key = task.id.toString()
        val value = mapOf(
                "reward" to task.reward,
                "num" to task.num,
                "hidden" to 1
        ).let(::JSONObject)
        jsonObject.put(key, value)
    }
}
