/*
 * Represents an account record deserialized by Gson, with a debug summary and a null-returning
 * parser. Because the class has a no-arg constructor, keys absent from the JSON keep the initial
 * values shown here, such as status 1 and grade -1.
 */
package com.pv.common.model

import app.util.DebugLog
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName

class UserInfo {

    @SerializedName("vip")
    var grade = -1

    @SerializedName("status")
    var status = 1

    @SerializedName("enable_time")
    var enableTime = 0L

    @SerializedName("expire_time")
    var expireTime = 0L

    @SerializedName("enable_use")
    var enableTraffic = 0L

    @SerializedName("sub_platform")
    var subPlatform = 0

    @SerializedName("firebase_uid")
    var bindId: String = ""

    /**
     * Read from "is_trail" as an integer, not a boolean, defaulting to 1.
     */
    @SerializedName("is_trail")
    var hasTrail = 1

    @SerializedName("create_time")
    var createTime: Long = 0

    @SerializedName("referer_able")
    var canBeRefered: Boolean = false

    @SerializedName("referer_code")
    var refererCode: String = ""

    /**
     * Produces a one-line log summary; createTime is left out.
     */
    fun string() =
        StringBuilder("[grade: ")
            .append(grade).append(" ]")
            .append(" [status: ").append(status).append(" ]")
            .append(" [enableTime: ").append(enableTime).append(" ]")
            .append("[expireTime: ").append(expireTime).append(" ] ")
            .append("[enableTraffic: ").append(enableTraffic).append("]")
            .append("[subPlatform: ").append(subPlatform).append("]")
            .append(" [bindId: ").append(bindId).append("]")
            .append(" [is_trail: ").append(hasTrail).append("]")
            .append("[canBeRefered: ").append(canBeRefered).append("]")
            .append(" [refererCode: ").append(refererCode).append("]")
            .toString()

    companion object {
        // Returns null and logs the raw input when the JSON is malformed or a class-change error
        // occurs during binding; other exceptions reach the caller.
        fun parse(data: String): UserInfo? {
            var userInfo: UserInfo? = null
            try {
                // Gson can also return null without throwing, which callers cannot tell apart from
                // a logged failure.
                userInfo = Gson().fromJson(data, UserInfo::class.java)
            } catch (e: JsonSyntaxException) {
                DebugLog.logError("parse userinfo error: ${e.message}  ->  $data")
            } catch (e: IncompatibleClassChangeError) {
                DebugLog.logError("parse userinfo error: ${e.message}  ->  $data")
            }
            return userInfo
        }
    }
}
