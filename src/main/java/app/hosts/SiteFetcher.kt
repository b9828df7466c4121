package app.hosts

import okhttp3.OkHttpClient

interface SiteFetcher {

    /**
     * Looks up one site by its numeric id and returns it as an OkHttpClient.
     */
    fun fetchSite(id : Long) : OkHttpClient

}
