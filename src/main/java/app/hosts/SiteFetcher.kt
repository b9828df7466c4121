package app.hosts

import n2.w

interface SiteFetcher {

    /**
     * Looks up one site by its numeric id and returns it as a w.
     */
    fun fetchSite(id : Long) : w

}
