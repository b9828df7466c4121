/*
 * A vertical button view that inflates its own layout, styles the root, label and end icon from
 * XML attributes, and can reveal a summary area below. Every constructor runs initView, which must
 * inflate the layout before any lazily found child view is read. Tapping the end icon animates the
 * summary container's height between zero and a fixed dimension and flips the expanded flag. The
 * public setters only pass text, backgrounds and accessibility descriptions to the inflated
 * children.
 */
package com.syvonix.connect.view.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.connect.R

class VerticalExpandButton : LinearLayout {
    private val root: View by lazy { findViewById<View>(R.id.btn_root) }

    private val text: TextView by lazy { findViewById<View>(R.id.button_text) as TextView }

    private val endIcon: TextView by lazy { findViewById<View>(R.id.btn_end_icon) as TextView }

    private val subTitle: TextView by lazy { findViewById<View>(R.id.sub_title) as TextView }

    private val subSummary: TextView by lazy { findViewById<View>(R.id.sub_summary) as TextView }

    private val summaryContainer: View by lazy { findViewById<View>(R.id.btn_summary) }

    /**
     * Pixel height of the fully opened summary area and the animation's only non-zero endpoint.
     */
    private val summaryHeight: Int by lazy { resources.getDimensionPixelSize(R.dimen.btn_sub_item_height) }

    /**
     * Decides which way the next tap animates; assigning it directly does not resize the summary
     * container, it only reverses the next toggle.
     */
    @JvmField
    var expanded = false

    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int = 0) {
        View.inflate(context, R.layout.vertical_expand_button_layout, this)
        // The indices read below are positions within R.styleable.VButton.
        val vButton = context.obtainStyledAttributes(attrs, R.styleable.VButton, defStyle, 0)

        // A value of -1 means the attribute was not set, so the matching call below is skipped and
        // the layout's own styling stays.
        val bgRes = vButton.getResourceId(0, -1)
        val textColor = vButton.getColor(4, resources.getColor(R.color.primary_color))
        val textResId = vButton.getResourceId(3, -1)
        val endIconResId = vButton.getResourceId(1, -1)

        vButton.recycle()
        if (bgRes != -1) root.setBackgroundResource(bgRes)
        text.setTextColor(textColor)
        if (textResId > 0) {
            text.setText(textResId)
        }
        if (endIconResId != -1) {
            endIcon.setBackgroundResource(endIconResId)
        }

        // Registering a listener makes the whole view clickable, although the listener does
        // nothing.
        setOnClickListener { }

        // Toggles the summary container between collapsed and expanded height
        endIcon.setOnClickListener {
            // Endpoints come from the state before the flip below: when collapsed the height goes
            // from 0 to summaryHeight, and when expanded it goes back to 0.
            val from = if (expanded) summaryHeight else 0
            val to = if (expanded) 0 else summaryHeight
            val anim = ValueAnimator.ofInt(from, to)
            anim.interpolator = DecelerateInterpolator()
            anim.addUpdateListener { animation ->
                val layoutParams = summaryContainer.layoutParams
                // Each frame writes the interpolated height back through layoutParams so that the
                // container is laid out again at its new size.
                layoutParams.height = animation.animatedValue as Int
                summaryContainer.layoutParams = layoutParams
            }
            anim.duration = 250
            anim.start()
            // The icon turns at once rather than animating, to 180 degrees when opening and back
            // to 0 when closing.
            endIcon.rotation = if (expanded) 0F else 180F
            expanded = !expanded
        }
    }

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    fun setText(text: String) {
        this.text.text = text
    }

    fun setSubTitle(titleRes: Int) {
        subTitle.setText(titleRes)
    }

    fun setBackground(resId: Int) {
        root.setBackgroundResource(resId)
    }

    fun setSubSummary(subSummary: String) {
        this.subSummary.text = subSummary
    }

    fun setSubSummaryDescription(des: String) {
        this.subSummary.contentDescription = des
    }

    fun setSubTitle(title: String) {
        subTitle.text = title
    }

    fun setSubTitleDescription(des: String) {
        subTitle.contentDescription = des
    }
}
