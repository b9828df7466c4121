/*
 * Builds a key from a Gson JsonObject. It copies access_url, id and the address and df members of
 * sp_file into string fields that default to empty. Through SSProfile.IKey it returns the URL as
 * the profile, df as the speed URL and the id as a log tag. It also builds org.json objects on
 * each call for favorites, feedback and ping feedback.
 */
package com.pv.common.model

import app.hosts.DeviceInfo
import com.google.gson.JsonObject
import org.json.JSONObject

class SSKey : SSProfile.IKey {
    var url: String = ""
    var id: String = ""
    var address: String = ""
    var df: String = ""

    companion object {
        /**
         * Never actually returns null. Missing members become empty strings. Any exception, such
         * as sp_file not being an object, yields an all-empty key rather than a partly filled one.
         */
        fun parse(js: JsonObject): SSKey? {
            try {
                var key = SSKey()
                key.url = js.get("access_url")?.asString ?: ""
                key.id = js.get("id")?.asString ?: ""
                key.address = js.getAsJsonObject("sp_file")?.get("address")?.asString ?: ""
                key.df = js.getAsJsonObject("sp_file")?.get("df")?.asString ?: ""
                return key
            } catch (e: Exception) {
                return SSKey()
            }
        }
    }

    override fun profile(): String {
        return url
    }

    override fun rLog(): String {
        // For example, id 42 gives |pl|42.
        return "|pl|$id"
    }

    override fun speedUrl(): String {
        return df
    }

    override fun favoriteParam(): JSONObject? {
        try {
            val ret = JSONObject()
            // The front host and IP are always sent empty, so only key_id carries data.
            ret.put("front_host", "")
            ret.put("front_ip", "")
            ret.put("key_id", id)
            return ret
        } catch (e: Exception) {

        }
        return null
    }

    override fun feedback(): JSONObject? {
        try {
            var ret = JSONObject()
            ret.put("address", address)
            // The same address value is sent under both address and host.
            ret.put("host", address)
            ret.put("unique_id", DeviceInfo.DeviceIdProvider.getAndroidId())
            ret.put("id", id)
            return ret
        } catch (e: Exception) {

        }
        return null
    }

    /**
     * Builds the same content as feedback().
     */
    override fun pingFeedback(): JSONObject? {
        try {
            val ret = JSONObject()
            ret.put("address", address)
            ret.put("host", address)
            ret.put("unique_id", DeviceInfo.DeviceIdProvider.getAndroidId())
            ret.put("id", id)
            return ret
        } catch (e: Exception) {

        }
        return null
    }
}
