/*
 * Editor initializer that sets an EditText's hint to the invite-code string resource.
 */
package app.dialog

import android.widget.EditText
import com.syvonix.connect.R

object InviteCodeHintSetter : Function1<EditText, Unit> {

	override fun invoke(it: EditText) = it.setHint(R.string.invite_code_hint)
}
