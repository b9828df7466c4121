/*
 * Inflates the site-title row and binds an item as its text. The parameter view supplies only the
 * context. Any non-String item throws ClassCastException.
 */
package app.vpn.ui

import android.view.View
import android.widget.TextView
import com.syvonix.connect.R

class TitleViewHolder(view: View) : ItemHolder<Any>(View.inflate(view.context, R.layout.vpn_site_title_item_layout, null)) {
    override fun bind(item: Any) {
        itemView.findViewById<TextView>(R.id.vpn_site_title).text = item as String
    }
}
