/*
 * Fixes the transparent dialog theme for every subclass and makes each expose the text typed into
 * it.
 */
package app.ui.dialog2

import android.app.Dialog
import android.content.Context
import app.core.R

/**
 * Base class for the builder's dialogs.
 */
abstract class AbstractDialog(context: Context) : Dialog(context, R.style.Dialog_Transparent) {
    abstract val inputText: String
}
