/*
 * Builds a settings row from the more_item_switch_view layout, fills its title and subtitle from
 * styleable attributes, and forwards switch toggles to one Kotlin callback. The init block applies
 * the attributes once; afterwards callers change state through setChecked, which keeps the
 * callback quiet, or through setEnable, setLocked and setTitle.
 */
package com.syvonix.connect.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util.bindView
import com.syvonix.connect.R

/**
 * Settings row with a title, an optional subtitle and a switch; its attributes are read by index
 * from R.styleable.MoreItemSwitchView.
 */
class MoreItemSwitchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val switchTitleView: TextView by bindView(R.id.more_switch_title)

    private val switchSubTitleView: TextView by bindView(R.id.more_switch_sub_title)
    private val switchExView: SwitchEx by bindView(R.id.more_switch_ex)

    init {
        View.inflate(context, R.layout.more_item_switch_view, this)

        var title = 0
        var subTitle = 0
        var model = 0

        context.obtainStyledAttributes(attrs, R.styleable.MoreItemSwitchView, defStyleAttr, 0).apply {
            // Attributes are read by raw index (2 title, 1 subtitle, 0 model); a missing resource
            // attribute comes back as -1.
            title = getResourceId(2, -1)
            subTitle = getResourceId(1, -1)
            model = getInt(0, 0)

            recycle()
        }
        // The `> 0` test skips both the -1 default and an unset 0, so the layout's own title text
        // stays.
        if (title > 0) {
            switchTitleView.setText(title)
        }
        if (subTitle > 0) {
            switchSubTitleView.run {
                setText(subTitle)
                visibility = VISIBLE
            }
        } else {
            switchSubTitleView.visibility = GONE
        }

        // Only model 0 starts the switch checked; any other value, for example 1, starts it
        // unchecked.
        val enableCheck = model == 0
        switchExView.isChecked = enableCheck
        // The lambda reads checkListener when the switch fires, not when it is registered, so
        // listeners set later or cleared by setChecked take effect.
        switchExView.setOnCheckedChangeListener { buttonView, isChecked ->
            checkListener?.invoke(isChecked)
        }
    }

    private var checkListener: ((Boolean) -> Unit)? = null
    fun setCheckListener(listener: (Boolean) -> Unit) {
        checkListener = listener
    }

    /**
     * The listener is detached while isChecked changes, so programmatic updates do not reach the
     * callback; only user toggles do.
     */
    fun setChecked(checked: Boolean) {
        val listener = checkListener
        checkListener = null
        switchExView.isChecked = checked
        checkListener = listener
    }

    fun setEnable(enable: Boolean) {
        switchExView.isEnabled = enable
    }

    fun setLocked(isLocked: Boolean) {
        val v = findViewById<View>(R.id.locked)
        v.visibility = if (isLocked) VISIBLE else GONE
    }

    fun setTitle(title: String) {
        switchTitleView.setText(title)
    }


}
