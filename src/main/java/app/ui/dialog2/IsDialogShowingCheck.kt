package app.ui.dialog2

import app.common.ViewUtils

internal object IsDialogShowingCheck : Function0<Unit> {
    override fun invoke() {
        LoadingDialog.current?.let {
            ViewUtils.runIfShowing(it.isShowing, DismissCurrentDialogAction)
        }
    }
}
