/*
 * Immutable holder for four strings read from a remote JSON object.
 */
package com.pv.common.model

import com.google.gson.JsonObject

data class SpFile(
    val url: String,
    val host: String,
    val path: String,
    val address: String,
) {

    companion object {
        /**
         * A null object or missing key yields an empty string; the url comes from key "df".
         */
        fun parse(spRemote: JsonObject?) = SpFile(
            spRemote?.get("df")?.asString ?: "",
            spRemote?.get("host")?.asString ?: "",
            spRemote?.get("path")?.asString ?: "",
            spRemote?.get("address")?.asString ?: ""
        )
    }
}
