/*
 * Gives login screens one shared loading dialog. showLoading first dismisses any dialog still
 * showing, then creates a new LoadingDialog, stores it in loadingDialog and shows it through
 * showSafely, which swallows any exception from show.
 */
package com.pv.account.ui

import android.app.Activity
import android.app.Dialog
import app.ui.dialog2.LoadingDialog
import app.util.runIf

abstract class BaseLoginActivity : Activity() {

    fun dismissLoading() {
        loadingDialog?.let {
            runIf(it.isShowing) { loadingDialog?.dismiss() }
        }
    }

    fun showSafely(dialog: Dialog) {
        try {
            dialog.show()
        } catch (ignored: Exception) {
            // failures to show the dialog are ignored
        }
    }

    fun showLoading(cancelable: Boolean) {
        dismissLoading()
        val dialog = LoadingDialog(this)
        loadingDialog = dialog
        dialog.setCancelable(cancelable)
        showSafely(dialog)
    }

    var loadingDialog: Dialog? = null
}
