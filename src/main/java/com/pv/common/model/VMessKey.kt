/*
 * Holds one VMess server entry read from a Gson object and builds the plugin option string and
 * JSON payloads that SSProfile.IKey asks for. The companion parse fills every field from top-level
 * keys and a nested "plugin" object, and uses an empty string or 0 for each missing key. It
 * returns null on null input or on any exception. The parsed spFile supplies the speed URL and the
 * "address" in both feedback payloads, and these fall back to empty strings when it is null.
 */
package com.pv.common.model

import app.hosts.DeviceInfo
import com.google.gson.JsonObject
import org.json.JSONObject

class VMessKey : SSProfile.IKey {
    var host: String = ""
    var id: String = ""
    /**
     * A fresh instance holds -1, but parse stores 0 when "remote_port" is missing, so the two
     * cases can be told apart.
     */
    var remotePort: Int = -1
    var serveId: String = ""

    var pluginAdd: String = ""
    var pluginAid: String = ""
    var pluginHost: String = ""
    var pluginId: String = ""
    var pluginMux: String = ""
    var pluginNet: String = ""
    var pluginPath: String = ""
    var pluginPort: String = ""
    var pluginPs: String = ""
    var pluginTls: String = ""
    var pluginType: String = ""
    var pluginV: String = ""

    var spFile: SpFile? = null


    /**
     * Gives semicolon-separated key=value pairs and leaves out add, net, port, ps and v. The "tls"
     * token appears only when pluginTls is non-empty. For example, mux "1" with an empty tls gives
     * "mux=1;...;vmessPath=...;" with nothing after the last semicolon.
     */
    fun plugInfo(): String =
        "mux=$pluginMux;vmessHost=$pluginHost;vmessId=$pluginId;vmessAid=$pluginAid;method=$pluginType;vmessPath=$pluginPath;${if (pluginTls.isEmpty()) "" else "tls"}"

    override fun speedUrl(): String {
        return spFile?.url ?: ""
    }

    override fun profile(): String = ""

    override fun rLog(): String = ""


    fun log(): String {
        return "[host: $host] [id: $id] [remotePort: $remotePort]" +
            "[serveId: $serveId] [plugin| add: $pluginAdd aid: $pluginAid host: $pluginHost" +
            "id: $pluginId  mux: $pluginMux  net: $pluginNet  path: $pluginPath  port: $pluginPort" +
            "  ps: $pluginPs   tls: $pluginTls   type: $pluginType  v: $pluginV ]"
    }

    /**
     * Any exception while building the object gives null rather than a partly filled object.
     */
    override fun favoriteParam(): JSONObject? {
        return try {
            JSONObject().apply {
                put("front_host", pluginHost)
                put("front_ip", pluginAdd)
                put("key_id", id)
            }

        } catch (e: Exception) {
            null
        }
    }

    /**
     * Builds the same keys and values as feedback; "unique_id" comes from DeviceInfo.id rather
     * than from this key.
     */
    override fun pingFeedback(): JSONObject? {
        return try {
            JSONObject().apply {
                put("address", spFile?.address ?: "")
                put("host", pluginHost)
                put("unique_id", DeviceInfo.id)
                put("id", id)
            }

        } catch (e: Exception) {
            null
        }
    }

    override fun feedback(): JSONObject? {
        return try {
            JSONObject().apply {
                put("address", spFile?.address ?: "")
                put("host", pluginHost)
                put("unique_id", DeviceInfo.id)
                put("id", id)
            }
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        fun parse(json: JsonObject?): VMessKey? {
            if (json == null) return null
            try {
                return VMessKey().apply {
                    host = json.get("host")?.asString ?: ""
                    id = json.get("id")?.asString ?: ""
                    remotePort = json.get("remote_port")?.asInt ?: 0
                    serveId = json.get("server_id")?.asString ?: ""

                    // This is null when "plugin" is missing, so every plugin field becomes "". A
                    // "plugin" value that is not an object throws, and parse then returns null.
                    val plugin = json.getAsJsonObject("plugin")
                    pluginAdd = plugin?.get("add")?.asString ?: ""
                    pluginAid = plugin?.get("aid")?.asString ?: ""
                    pluginHost = plugin?.get("host")?.asString ?: ""
                    pluginId = plugin?.get("id")?.asString ?: ""
                    pluginMux = plugin?.get("mux")?.asString ?: ""
                    pluginNet = plugin?.get("net")?.asString ?: ""
                    pluginPath = plugin?.get("path")?.asString ?: ""
                    pluginPort = plugin?.get("port")?.asString ?: ""
                    pluginPs = plugin?.get("ps")?.asString ?: ""
                    pluginTls = plugin?.get("tls")?.asString ?: ""
                    pluginType = plugin?.get("type")?.asString ?: ""
                    pluginV = plugin?.get("v")?.asString ?: ""

                    // Gets whatever getAsJsonObject returns, which is null when "sp_file" is
                    // missing.
                    spFile = SpFile.parse(json.getAsJsonObject("sp_file"))
                }
            } catch (e: Exception) {
                return null
            }

        }
    }
}
