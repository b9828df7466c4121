/*
 * Groups the cells configured for one ad, together with a uuid, a status and an AdType; toString
 * prints every cell through AdCell.toString.
 */
package app.ads.model

data class Advertisement(var uuid: String,
                         var status: Int,
                         var type: AdType,
                         var cells: List<AdCell>) {

    override fun toString() : String {
        return "Advertisment(uuid=$uuid, status=$status, type=$type, cells=$cells)"
    }
}
