package com.pv.common.model

/**
 * All fields have defaults, so ProfileParam() targets the optional site.
 */
data class ProfileParam(
    val isTempKey: Boolean = false, // 获取到的是否是是临时 key
    var checkHost: Boolean = false, // 是否checkHost
    val site: ServeSite = ServeSite(Sites.OPTIONAL), // default value optional
)
