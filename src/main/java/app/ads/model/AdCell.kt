/*
 * Describes one ad slot by priority, platform and unit id; AdmobNativeLoader loads from its id.
 */
package app.ads.model

data class AdCell(var priority: Int,
                  var platform: AdPlatform,
                  var id: String) {

    override fun toString() : String {
        return "AdCell(priority=$priority, platform=$platform, id=$id)"
    }
}
