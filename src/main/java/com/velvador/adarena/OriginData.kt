/*
 * Parsed configuration: per-platform strings plus a nullable list of slot Sites.
 */
package com.velvador.adarena

data class OriginData(
    val admob: String?,
    val unity: String?,
    val adcolony: String?,
    val facebook: String?,
    val tom: String?,
    val sites: MutableList<Site>?
)
