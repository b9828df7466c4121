/*
 * Holds three version thresholds read from JSON, each 0 when its key is absent.
 */
package com.pv.common.model

import com.google.gson.annotations.SerializedName

class PayConfig {
    @SerializedName("max_not_only_google_v")
    var maxNotOnlyGoogleV: Int = 0

    @SerializedName("min_local_enable_v")
    var minLocalEnableV: Int = 0

    @SerializedName("min_local_order_v")
    var minLocalOrderV: Int = 0
}
