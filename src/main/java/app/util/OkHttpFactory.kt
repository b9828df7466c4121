/*
 * Builds an OkHttpClient with default settings for ServerTimeSync's lazy client.
 */
package app.util

import okhttp3.OkHttpClient

object OkHttpFactory : () -> OkHttpClient {
    override fun invoke() = OkHttpClient.Builder().build()
}
