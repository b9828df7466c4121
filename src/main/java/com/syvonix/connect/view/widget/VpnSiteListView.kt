/*
 * Gives FillListView a concrete element type of Any and adds no behaviour of its own.
 */
package com.syvonix.connect.view.widget

import android.content.Context
import android.util.AttributeSet

class VpnSiteListView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FillListView<Any>(context, attrs, defStyle) {

}
