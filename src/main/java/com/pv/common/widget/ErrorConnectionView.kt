package com.pv.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.syvonix.connect.R

/**
 * The page shown in place of a web view whose page failed to load; hidden until setNetVisible(true).
 */
class ErrorConnectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        addView(TextView(context).apply {
            setText(R.string.web_page_load_failed)
            gravity = Gravity.CENTER
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setNetVisible(visible: Boolean) {
        visibility = if (visible) VISIBLE else GONE
    }
}
