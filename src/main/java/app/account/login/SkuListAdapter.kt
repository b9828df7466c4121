/*
 * Adapts a list of SkuDetails into rows showing the description, the price and, when a purchase
 * history record exists for that sku, the purchase time. Callers fill items and skuDetails
 * directly, and nothing here notifies the list that they changed.
 */
package app.account.login

import android.os.Build
import android.os.LocaleList
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.account.R
import app.util.LocaleUtil
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class SkuListAdapter : BaseAdapter() {
    val items: MutableList<SkuDetails> = mutableListOf()
    /**
     * Despite the name, this holds purchase history records keyed by sku, and getView looks them
     * up row by row.
     */
    val skuDetails: MutableMap<String, PurchaseHistoryRecord> = LinkedHashMap()

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view is reused as is; inflating a new one needs a non-null parent for its
        // context.
        val view = convertView ?: View.inflate(parent!!.context, R.layout.sub_item_layout, null)
        val item = items[position]
        val title = view.requireViewById<TextView>(R.id.sub_title)
        // With no record the suffix is empty, so the title keeps a trailing space.
        val dateTime = skuDetails[item.sku]?.run {
            // On N and later, the first entry of the default locale list formats the date.
            val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) LocaleList.getDefault()[0] else Locale.getDefault()
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm", locale)

            // Non-Chinese locales format the time in GMT and add a GMT marker; Chinese keeps the
            // device time zone and adds no marker.
            if (!LocaleUtil.isChinese()) {
                format.timeZone = TimeZone.getTimeZone("GMT")
                "(${format.format(Date(purchaseTime))} GMT)"
            } else {
                "(${format.format(Date(purchaseTime))})"
            }
        }.orEmpty()
        title.text = "${item.description} ${dateTime}"
        val price = view.requireViewById<TextView>(R.id.sub_price)
        price.text = item.price
        return view
    }
}
