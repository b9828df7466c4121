package app.hosts

import okhttp3.OkHttpClient

interface SiteFetcher {

    /**
     * A client for downloading a whole file, waiting up to id seconds.
     */
    fun fetchSite(id : Long) : OkHttpClient

}
