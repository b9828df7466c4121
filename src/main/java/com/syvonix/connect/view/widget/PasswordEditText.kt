/*
 * Sets up an EditText entirely in its constructor: the numeric password input type, the masking
 * transformation and a length cap. Later assignments to inputType or filters replace these
 * settings.
 */
package com.syvonix.connect.view.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.widget.EditText

/**
 * The withdraw password field: six digits at most, on the number keyboard, shown masked (the
 * same kind of password PasswordDialog asks for).
 */
class PasswordEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr) {

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        transformationMethod = PasswordTransformationMethod.getInstance()
        // LengthFilter cuts off input beyond six characters, so pasting seven digits into the
        // empty field keeps the first six.
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
    }
}
