/*
 * TextView setup callback that makes links in the text tappable through LinkMovementMethod and
 * sets the tap highlight to transparent.
 */
package app.dialog

import android.text.method.LinkMovementMethod
import android.widget.TextView

internal class LinkTextViewStyler(private val owner: UpdateDialogAction, s: String, sequence: CharSequence) :
	Function1<TextView, Unit> {

	override fun invoke(textView: TextView) {
		textView.movementMethod = LinkMovementMethod.getInstance()
		// A transparent highlight keeps a tapped link from showing a colored background.
		val color = owner.activity.resources.getColor(android.R.color.transparent)
		textView.highlightColor = color
	}
}
