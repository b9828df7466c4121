package com.syvonix.connect.view.ad

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.hosts.Constant
import app.client.main.Styleable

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
        // The indices read below are positions in Styleable.BannerAdView. A missing attribute
        // keeps the field's current default.
        val ta: TypedArray = context.obtainStyledAttributes(attrs, Styleable.BannerAdView, defStyleAttr, 0)
        interval = ta.getInt(2, interval)
        mode = ta.getInt(0, mode)
        dimension = ta.getDimension(1, dimension)
        // The TypedArray must be recycled once it has been read.
        ta.recycle()
    }

}
