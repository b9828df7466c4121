/*
 * Ad callback that also observes a lifecycle: on ON_PAUSE it calls stopLooping, which subclasses
 * override; the base failure handler does nothing.
 */
package com.velvador.adarena

import ad.config.AdConfigCallback
import ad.mediation.config.AdLoader
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

// 核心点 生命周期管理
open class AdLooper : AdConfigCallback, LifecycleObserver {

    /**
     * 加载失败，
     */
    override fun onFailure(loader: AdLoader, e: Throwable?) {
    }

    open fun stopLooping() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {
        stopLooping()
    }
}
