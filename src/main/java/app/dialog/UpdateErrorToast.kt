/*
 * A shared object: showing the toast needs no activity, only the string resource.
 */
package app.dialog

import app.util.ToastUtil
import com.syvonix.connect.R

/** A foreground update check failed. */
internal object UpdateErrorToast : () -> Unit {
	override fun invoke() {
		ToastUtil.showToastRes(R.string.au_check_failed)
	}
}
