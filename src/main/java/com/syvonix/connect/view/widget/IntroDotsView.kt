/*
 * Shows a page indicator in which one highlighted dot, dotTrans, slides and resizes between dot
 * positions as a pager scrolls. The overridden setNumberOfPage and selectDot do nothing, so the
 * indicator changes only through onPageScrolled, and the caller must pass it each scroll position
 * and offset. currentPosition holds the page the indicator last settled on and decides whether a
 * scroll is treated as forward or backward.
 */
package com.syvonix.connect.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import app.util.bindView
import app.util.ifElse
import com.dev.sacot41.scviewpager.DotsView
import com.syvonix.connect.R

class IntroDotsView : DotsView {
    
    private val drawSelect by lazy { resources.getDrawable(R.drawable.dot_red) }
    private val drawUnSelect by lazy { resources.getDrawable(R.drawable.dot_gray) }
    private val dotTrans: TextView by bindView(R.id.dot_trans)
    private val dots by lazy {
        listOf(findViewById<ImageView>(R.id.dot_1), findViewById(R.id.dot_2), findViewById(R.id.dot_3), findViewById<ImageView>(R.id.dot_4))
    }
    private var currentPosition = 0
    private val dotWidth by lazy { resources.getDimensionPixelSize(R.dimen.dot_size) }
    private val dotSpace by lazy { resources.getDimensionPixelSize(R.dimen.dot_space) }
    // Distance between the centres of two neighbouring dots
    private val dotCentDis by lazy { dotSpace + dotWidth }
    override fun onFinishInflate() {
        super.onFinishInflate()
    }
    override fun setNumberOfPage(count: Int) {
    }
    override fun selectDot(position: Int) {
    }
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    
    /**
     * Assigning the params back makes the view take the new width; changing the width field alone
     * does not request a new layout.
     */
    private fun setTransDotWidth(width: Int) {
        with(dotTrans.layoutParams) {
            this.width = width
            dotTrans.layoutParams = this
        }
    }
    fun onPageScrolled(position: Int, positionOffset: Float) {
        // An offset of exactly 0 means the pager has settled, so the dot snaps to that page at
        // full width; e.g. page 2 with dot size 10 and space 6 sits at 32 px.
        if (positionOffset == 0F) {
            dotTrans.translationX = (dotCentDis * position).toFloat()
            setTransDotWidth(dotWidth)
            currentPosition = position
        }
        if (position == currentPosition) {
            // Forward scroll: the dot shrinks to nothing over the first half and grows back over
            // the second half, while its position stays put; with dotWidth 10, offsets 0.25 and
            // 0.75 both give width 5.
            ifElse(positionOffset <= 0.5f, {
                setTransDotWidth(dotWidth - (dotWidth * positionOffset * 2).toInt())
            }, {
                setTransDotWidth((dotWidth * (positionOffset - 0.5f) * 2).toInt())
            })
        } else if (position < currentPosition) {
            // Backward scroll: position is the page to the left. In the first half the shrinking
            // dot is placed dotSpace plus dotWidth times the offset to the right of that page's
            // dot; in the second half it grows from that dot's position.
            ifElse(positionOffset <= 0.5f, {
                setTransDotWidth(dotWidth - (dotWidth * positionOffset * 2).toInt())
                dotTrans.translationX = (dotCentDis * position + dotSpace + (dotWidth * positionOffset)).toInt().toFloat()
            }, {
                setTransDotWidth((dotWidth * (positionOffset - 0.5f) * 2).toInt())
                dotTrans.translationX = (dotCentDis * position).toFloat()
            })
        }
    }
}
