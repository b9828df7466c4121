/*
 * Holds the ad settings as a single string, empty by default.
 */
package com.pv.common.model

import com.google.gson.annotations.SerializedName

data class AdConfig(@SerializedName("ad") var config: String = "")
