/*
 * Builds a vertical LinearLayout holding one padded, centred grey TextView. Callers change only
 * the exposed textView; the container does the centring and the density-scaled padding.
 */
package com.syvonix.connect.view.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * What a list screen shows in place of an empty list: one centred line of text, set through
 * [textView] (no orders, or the load failed).
 */
class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val textView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // 16 dp in pixels: at density 2.0 this is 32 px; toInt truncates, so at 2.625 it is
        // exactly 42.
        val pad = (16 * resources.displayMetrics.density).toInt()
        textView.setPadding(pad, pad, pad, pad)
        textView.gravity = Gravity.CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // An opaque ARGB colour written as a Long literal, so toInt is needed to pass it as an
        // Int.
        textView.setTextColor(0xFF616161.toInt())
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
