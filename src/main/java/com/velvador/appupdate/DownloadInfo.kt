/*
 * Pairs an update's metadata with a path; only updateInfo is reassignable.
 */
package com.velvador.appupdate

data class DownloadInfo(
    var updateInfo: UpdateInfo,
    val path: String,
)
