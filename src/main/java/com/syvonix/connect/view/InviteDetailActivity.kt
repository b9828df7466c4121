/*
 * Shows a paged list of invited orders. onCreate sets up the title bar and a list that can load
 * more rows but cannot be pulled to refresh, with InviteOrderAdapter's rows wrapped in an
 * LRecyclerViewAdapter. It then shows a loading dialog and asks for the first page through the
 * companion's loadInviteOrders. InviteDetailLoadMore handles the list's load-more events, and
 * InviteListResultHandler gets each response for this activity.
 */
package com.syvonix.connect.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.referral.ui.InviteDetailBackAction
import app.referral.ui.InviteDetailLoadMore
import app.referral.ui.InviteListResultHandler
import app.referral.ui.InviteOrderAdapter
import app.ui.dialog2.LoadingDialog
import app.util.bindView
import app.vpn.task.RefererApi
import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.WarnView
import com.pv.common.widget.Title

class InviteDetailActivity : BaseActivity() {

    val listView: LRecyclerView by bindView(R.id.invite_list)

    /**
     * Lazy, so the same adapter instance is wrapped by the LRecyclerViewAdapter in onCreate and is
     * the one any later code reaches through this property.
     */
    val adapter: InviteOrderAdapter by lazy { InviteOrderAdapter(this) }

    val warnView: WarnView by bindView(R.id.warn_view)

    companion object {
        // Asks RefererApi for a page of 10 orders after lastOrderId and gives the response to a
        // new InviteListResultHandler bound to the activity passed in. onCreate calls it without
        // an id for the first page.
        fun loadInviteOrders(activity: InviteDetailActivity, lastOrderId: String = "") {
            RefererApi.getInvitedOrderList(lastOrderId, 10, false).execute(InviteListResultHandler(activity))
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.invite_detail_activity)
        val title = findViewById<Title>(R.id.title)
        title.setIcon(R.drawable.arrow_back)
        title.setTitle(R.string.proto_invite_detail)
        title.setClickListener(InviteDetailBackAction(this))
        listView.adapter = LRecyclerViewAdapter(adapter)
        listView.layoutManager = LinearLayoutManager(this)
        // With refresh off and load-more on, the list can only grow downward through
        // InviteDetailLoadMore.
        listView.setPullRefreshEnabled(false)
        listView.setLoadMoreEnabled(true)
        listView.addItemDecoration(DividerDecoration.Builder(this).setHeight(R.dimen.divide_height).setColorResource(R.color.divide_color).build())
        listView.setLoadingMoreProgressStyle(22)
        listView.setOnLoadMoreListener(InviteDetailLoadMore(this))

        // The dialog is shown before the first request is sent, so it covers the initial load.
        LoadingDialog.show(this, false)
        loadInviteOrders(this)
    }
}
