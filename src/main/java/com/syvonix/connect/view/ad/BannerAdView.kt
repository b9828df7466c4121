/*
 * A RelativeLayout that holds three settings, interval, mode and dimension, filled from the
 * BannerAdView XML attributes when it is built. Each constructor calls initAttrs, which reads each
 * attribute with the field's current value as the fallback. A view created in code with no
 * attributes therefore keeps 1, 2 and 0.
 */
package com.syvonix.connect.view.ad

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.hosts.Constant
import com.syvonix.connect.R

class BannerAdView : RelativeLayout, Constant {
    var interval = 1
    var dimension = 0f
    var mode = 2
    constructor(context: Context) : super(context){ initAttrs(context, null, 0)}

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

    }

    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs, 0)
    }

    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs, 0)
    }

    fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // A missing attribute keeps the field's current default.
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerAdView, defStyleAttr, 0)
        interval = ta.getInt(R.styleable.BannerAdView_bannerInterval, interval)
        mode = ta.getInt(R.styleable.BannerAdView_bannerMode, mode)
        dimension = ta.getDimension(R.styleable.BannerAdView_bannerDimension, dimension)
        // The TypedArray must be recycled once it is read and is not touched after this.
        ta.recycle()
    }

}
