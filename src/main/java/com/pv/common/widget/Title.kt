package com.pv.common.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The screens' title bar: a navigation icon (its tap goes to the click listener, usually back),
 * the title text, and action icons added at the end.
 */
class Title @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val density = resources.displayMetrics.density
    private val icon = ImageView(context)
    private val titleView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = (56 * density).toInt()
        val iconSize = (48 * density).toInt()
        val pad = (12 * density).toInt()
        icon.setPadding(pad, pad, pad, pad)
        icon.visibility = View.GONE
        addView(icon, LayoutParams(iconSize, iconSize))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        titleView.setPadding(pad, 0, pad, 0)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setIcon(@DrawableRes res: Int) {
        icon.setImageResource(res)
        icon.visibility = View.VISIBLE
    }

    fun setTitle(@StringRes res: Int) {
        titleView.setText(res)
    }

    fun setTitle(text: CharSequence) {
        titleView.text = text
    }

    fun setClickListener(listener: () -> Unit) {
        icon.setOnClickListener { listener() }
    }

    fun setClickListener(listener: View.OnClickListener) {
        icon.setOnClickListener(listener)
    }

    /** Adds an action icon at the end of the bar. */
    fun addAction(@DrawableRes res: Int, listener: View.OnClickListener) {
        val size = (48 * density).toInt()
        val pad = (12 * density).toInt()
        val action = ImageView(context)
        action.setImageResource(res)
        action.setPadding(pad, pad, pad, pad)
        action.setOnClickListener(listener)
        addView(action, LayoutParams(size, size))
    }
}
