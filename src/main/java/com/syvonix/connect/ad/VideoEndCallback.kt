/*
 * Native video lifecycle callback whose end handler only calls the base handler.
 */
package com.syvonix.connect.ad

import com.google.android.gms.ads.VideoController

class VideoEndCallback : VideoController.VideoLifecycleCallbacks() {

    override fun onVideoEnd() {
        super.onVideoEnd()
    }
}
