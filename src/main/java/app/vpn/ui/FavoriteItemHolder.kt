/*
 * Binds one favourite-route row of the site picker and reports clicks through the callback it was
 * given. The text and icon depend on whether the route is the EMPTY placeholder, the LAST_FAV
 * entry or a saved route. The delete button appears only on saved routes of paying accounts.
 */
package app.vpn.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.account.AccountManager
import app.account.PayType
import app.account.payType
import app.util.AppPrefs
import com.syvonix.connect.R
import com.pv.common.model.FavoriteRoute

class FavoriteItemHolder(
  private val parent: View,
  private val callback: (FavoriteRoute, Int) -> Unit
) : ItemHolder<Any>(
  View.inflate(
    parent.context, R.layout.vpn_site_favorite_item_layout, null
  )
) {

  override fun bind(item: Any) {
    val context = parent.context
    val route = item as FavoriteRoute
    val nameView = itemView.findViewById<TextView>(R.id.vpn_favorite_name)
    nameView.text = if (item == FavoriteRoute.EMPTY) {
      context.getString(R.string.favorite_site_add)
    } else if (item == FavoriteRoute.LAST_FAV) {
      // LAST_FAV's own name serves as the format pattern; the remark filled into it is empty when
      // no last profile description is stored.
      val remarkNo = if (AppPrefs.lastProfileDesc.isEmpty()) "" else java.lang.String.format(
        parent.resources.getString(R.string.favorite_last_location_desc, AppPrefs.lastProfileDesc)
      )
      java.lang.String.format(route.name, remarkNo)
    } else if (!route.routeName.isNullOrEmpty()) {
      // A saved route that has a route name shows both through the parentheses_desc pattern, with
      // the name first.
      String.format(
        parent.resources.getString(R.string.parentheses_desc),
        route.name, route.routeName
      )
    } else {
      route.name
    }

    val iconView = itemView.findViewById<ImageView>(R.id.favorite_item_icon)
    iconView.setImageResource(
      if (item == FavoriteRoute.EMPTY) R.drawable.fav_wait else R.drawable.ding_red
    )

    // Second callback argument: 0 = item clicked, 1 = delete clicked.
    itemView.setOnClickListener { callback(route, 0) }

    val deleteBtn = itemView.findViewById<View>(R.id.delete_favorite)
    // EMPTY and LAST_FAV never show the delete button, whatever the account's pay type.
    if (item != FavoriteRoute.EMPTY && item != FavoriteRoute.LAST_FAV) {
      val payType = AccountManager.getInstance().account.payType
      deleteBtn.setVisibility(if (payType === PayType.PAY) View.VISIBLE else View.GONE)
    } else {
      deleteBtn.setVisibility(View.GONE)
    }
    deleteBtn.setOnClickListener { callback(route, 1) }
  }
}
