package ads.banner

import android.content.Context
import app.ads.model.AdCell

/**
 * Audience Network loader for native (not native-banner) placements. It shows the same native
 * template as FacebookBannerLoader: title, social context, sponsored label, icon and call to
 * action.
 */
class NativeAdLoader(context: Context, cell: AdCell, testDevices: List<String>) :
    FacebookBannerLoader(context, cell, testDevices)
