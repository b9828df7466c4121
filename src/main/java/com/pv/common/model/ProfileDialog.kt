/*
 * Builds an SSProfile.IDialog from a JSON object, holding a title, a message and a list of integer
 * action codes that the interface methods return unchanged.
 */
package com.pv.common.model

import com.google.gson.JsonObject

class ProfileDialog(
    val title: String,
    val msg: String,
    val actions: List<Int>
) : SSProfile.IDialog {
    override fun title(): String = title

    override fun content(): String = msg

    override fun actions(): List<Int> = actions

    companion object {
        /**
         * A null object returns null, a missing "title" or "msg" becomes an empty string, and any
         * type mismatch throws and makes the whole result null.
         */
        fun parse(pdJson: JsonObject?): ProfileDialog? {
            if (pdJson == null) return null
            try {
                val title = pdJson["title"]?.asString ?: ""
                val msg = pdJson["msg"]?.asString ?: ""
                val actions = mutableListOf<Int>()
                // a non-array "action" throws and is treated as a parse failure
                val actionsJson = pdJson.getAsJsonArray("action")
                // A missing "action" key leaves the list empty, while a non-numeric element throws
                // and ends in null.
                actionsJson?.forEach {
                    actions.add(it.asInt)
                }
                return ProfileDialog(title, msg, actions)
            } catch (e: Exception) {
                return null
            }
        }
    }
}
