/*
 * Holds one parsed connection key and renders it in the shapes SSProfile.IKey asks for. parse
 * fills pwd and id itself and passes the nested plugin and sp_file objects to VrayPlugin.parse and
 * SpFile.parse. Every other method reads those two children and uses empty strings or 0 when one
 * is absent.
 */
package com.pv.common.model

import app.hosts.DeviceInfo
import com.google.gson.JsonObject
import org.json.JSONObject

class VrayKey : SSProfile.IKey {

    var plugin: VrayPlugin? = null
    var file: SpFile? = null
    var pwd: String = ""
    var id: String = ""

    override fun rLog(): String {
        return try {
            "|pl|${plugin?.address}|${id}"
        } catch (e: Exception) {
            ""
        }
    }

    override fun feedback(): JSONObject? {
        // Takes address, host and path from the sp_file side, but the port comes from the plugin,
        // converted from its string form with toInt.
        val obj = JSONObject()
        obj.put("address", file?.address ?: "")
        obj.put("host", file?.host ?: "")
        obj.put("passwd", pwd)
        obj.put("port", plugin?.port?.toInt() ?: 0)
        obj.put("unique_id", DeviceInfo.getAndroidId())
        obj.put("id", id)
        obj.put("path", file?.path ?: "")
        return obj
    }

    override fun pingFeedback(): JSONObject? {
        // Unlike feedback, address, host and path come from the plugin, so the two payloads share
        // only pwd, port, id and unique_id.
        val obj = JSONObject()
        obj.put("address", plugin?.address ?: "")
        obj.put("host", plugin?.host?: "")
        obj.put("passwd", pwd)
        obj.put("port", plugin?.port?.toInt() ?: 0)
        obj.put("unique_id", DeviceInfo.getAndroidId())
        obj.put("id", id)
        obj.put("path", plugin?.path?: "")
        return obj
    }

    override fun favoriteParam(): JSONObject? {
        return try {
            JSONObject().also {
                it.put("front_host", plugin?.host ?: "")
                it.put("front_ip", plugin?.address ?: "")
                it.put("key_id", id)
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun speedUrl(): String {
        return file?.url ?: ""
    }

    override fun profile(): String {
        return  "ss://${pwd}@${plugin?.address}:${plugin?.port}" +
                "?plugin=${plugin?.plugin};path=${plugin?.path};host=${plugin?.host};${plugin?.conf}"
    }

    companion object {
        fun parse(js: JsonObject?): VrayKey? {
            js ?: return null
            return try {
                VrayKey().also {
                    // base_pwd is required: if it is absent, the chained asString throws and parse
                    // returns null. A missing id just becomes empty.
                    it.pwd = js.get("base_pwd").asString
                    it.id = js.get("id")?.asString ?: ""
                    it.plugin = VrayPlugin.parse(js.getAsJsonObject("plugin"))
                    it.file = SpFile.parse(js.getAsJsonObject("sp_file"))
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
