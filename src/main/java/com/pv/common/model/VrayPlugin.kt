/*
 * Holds a key's plugin fields as strings, filled from a Gson object whose plugin_conf member lands
 * in conf.
 */
package com.pv.common.model

import com.google.gson.JsonObject

class VrayPlugin : SSProfile.IPlugin {
    var plugin: String = ""
    var conf: String = ""
    var port: String = ""
    var host: String = ""
    var address: String = ""
    var path: String = ""

    companion object {
        fun parse(js: JsonObject): VrayPlugin? {
            // All six members are required: if any is absent, the chained asString throws and the
            // whole plugin parses to null, which leaves VrayKey.plugin null.
            return try {
                VrayPlugin().also {
                    it.address = js.get("address").asString
                    it.host = js.get("host").asString
                    it.path = js.get("path").asString
                    it.plugin = js.get("plugin").asString
                    it.conf = js.get("plugin_conf").asString
                    it.port = js.get("port").asString
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
