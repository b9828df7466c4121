/*
 * Declares a LinearLayout subclass that also implements Constant and adds no behaviour; its
 * shorter constructors delegate with null attributes and style 0.
 */
package com.syvonix.connect.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.hosts.Constant

class LView : LinearLayout, Constant {
    
    constructor(context: Context) : this(context, null)
    
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
