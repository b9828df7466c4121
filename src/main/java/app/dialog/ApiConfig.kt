/*
 * Holds a mutable host list and a single OkHttp client, built lazily on first use with a
 * three-second connect timeout.
 */
package app.dialog

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object ApiConfig {

    val hosts = arrayListOf("https://www.google.com/")

    val okhttp by lazy {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(3, TimeUnit.SECONDS)

        builder.build()
    }
}
