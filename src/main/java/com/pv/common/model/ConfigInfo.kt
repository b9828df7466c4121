/*
 * Parses a JSON config into host, ad, IP list, pay, notice, smart proxy and share sections through
 * one lazily built Gson instance. A custom adapter stores the whole ad object as its own JSON text
 * instead of mapping its fields.
 */
package com.pv.common.model

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

class ConfigInfo {

    @SerializedName("hostconfig")
    var hostConfig: HostConfig? = null

    @SerializedName("adconfig")
    var adconfig = AdConfig()

    @SerializedName("ipconfig")
    var ipConfig: List<String> = emptyList()

    @SerializedName("pay_config")
    var payConfig: PayConfig? = null

    @SerializedName("affiche")
    var affiche: Affiche? = null

    @SerializedName("smart_proxy_config")
    var smartProxyConfig: SmartProxyConfig? = null

    @SerializedName("share")
    var share: ShareConfig? = null

    companion object {
        // The "ad" config is kept as the raw JSON text of its object
        private val gson by lazy {
            GsonBuilder()
                .registerTypeAdapter(AdConfig::class.java, JsonDeserializer { json: JsonElement?, _: Type?, _: JsonDeserializationContext? ->
                    try {
                        // A null or non-object element throws here and falls into the catch, which
                        // yields an AdConfig with an empty string.
                        AdConfig(json!!.asJsonObject.toString())
                    } catch (e: Exception) {
                        AdConfig()
                    }
                }).create()
        }

        /**
         * Any exception from Gson is swallowed, so malformed JSON returns null instead of failing.
         */
        fun parse(source: String): ConfigInfo? {
            try {
                return gson.fromJson(source, ConfigInfo::class.java)
            } catch (e: Exception) {

            }
            return null
        }
    }
}
