/*
 * Base activity with two helpers: one runs an action only for VIP plans, the other posts an action
 * to the main thread unless the activity is already destroyed.
 */
package com.syvonix.connect.view

import app.account.AccountManager
import app.util.AppExecutor
import app.util.ToastUtil

abstract class ReferBaseActivity : BaseActivity() {
    fun runIfLoggedIn(action: Function0<Unit>, tipId: Int): Boolean {
        val handled: Boolean
        val account = AccountManager.get().account
        // Non-VIP accounts get the tip toast only when tipId is positive; zero or a negative id
        // shows nothing.
        if (account.plan.isVip()) {
            action()
            handled = true
        } else if (tipId > 0) {
            handled = true
            ToastUtil.instance.showToastRes(tipId)
        } else {
            handled = true
        }
        return handled
    }

     fun postIfAlive(action: Function0<Unit>) {
        // isDestroyed is checked at posting time, not when the action later runs.
        if (isDestroyed) return
        AppExecutor.instance.runOnMainThread(InvokeWrapper(action))
    }

    private class InvokeWrapper(private val action: Function0<Unit>) : Function0<Unit> {
        override fun invoke() {
            action()
        }
    }
}
