/*
 * Shows a vertical red-line dialog with a numeric password field and hands the typed text to
 * onResult when the positive button is pressed. The editor init block styles the field, focuses it
 * and asks the activity window to keep the soft keyboard visible. Both the positive button and the
 * dismiss listener pass the dialog to DialogUtil.removeDialog for the activity.
 */
package app.dialog

import android.app.Activity
import android.graphics.Color
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.WindowManager
import app.ui.dialog2.DialogBuilder
import app.ui.dialog2.DialogBuilderApi
import app.util.DialogUtil
import com.syvonix.connect.R

class PasswordDialog(
	private val activity: Activity,
	private val onResult: (String) -> Unit
) : Function0<Unit> {

	override fun invoke() {
		DialogBuilder().let {
			it.iconRes = R.drawable.ic_launcher_splash
			it.titleRes = R.string.input_password_tips
			it.setEditorInit {
				// The number class with the password variation asks for a digit keypad, and the
				// transformation method masks the typed characters on screen.
				it.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
				it.transformationMethod = PasswordTransformationMethod.getInstance()
				it.setHint(R.string.input_password_tips)

				it.setBackgroundColor(Color.parseColor("#F8F7FC"))
				it.setTextColor(Color.parseColor("#3a404c"))
				it.setHintTextColor(Color.parseColor("#263a404c"))
				// The field's layoutParams must already exist when this block runs, because the
				// height is written into them directly.
				it.layoutParams.height = activity.resources.getDimensionPixelSize(R.dimen.min_pwd_htight)
				it.textAlignment = View.TEXT_ALIGNMENT_CENTER
				it.isFocusableInTouchMode = true
				it.requestFocus()
				activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
			}
			it.setPositiveButton(R.string.profile_dialog_common_positive, { dialog ->
				DialogUtil.instance.removeDialog(activity, dialog)
				// Removal is requested before onResult runs, so the callback starts after
				// DialogUtil has been told to drop the dialog.
				onResult(dialog.inputText)
			})
			it.useVerticalLayout()
			it.setStyle(DialogBuilderApi.DialogStyle.RED_LINE)
			it.setOnDismissListener { dialog ->
				DialogUtil.instance.removeDialog(activity, dialog)
			}

			DialogUtil.instance.showDialog(activity, it.create(activity))
		}
	}
}
