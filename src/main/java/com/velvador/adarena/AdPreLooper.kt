/*
 * Preloading variant of AdLooper whose onPause override keeps pausing from stopping loads; it also
 * observes ON_DESTROY.
 */
package com.velvador.adarena

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

class AdPreLooper : AdLooper() {

    override fun onPause() {
        // 预加载不停止加载广告
    }

    override fun stopLooping() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
    }
}
