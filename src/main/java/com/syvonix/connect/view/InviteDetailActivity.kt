package com.syvonix.connect.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import c.k.b.a.c.p.i
import com.app.connect.view.InviteListAdapt
import com.app.connect.view.InviteLoadMoreListener
import com.app.connect.view.InviteOrdersCallback
import com.app.connect.view.InviteTitleClickListener
import app.ui.dialog2.LoadingDialog
import com.base.common.net.RequestOwner
import com.base.common.net.api.InviteOrderApi
import com.github.jdsjizx.ItemDecoration.DividerDecoration
import com.github.jdsjizx.recyclerview.LRecyclerView
import com.github.jdsjizx.recyclerview.LRecyclerViewAdapter
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.WarnView
import com.pv.common.widget.Title

class InviteDetailActivity : BaseActivity(), RequestOwner {

    val listView: LRecyclerView by i.r(this, R.id.invite_list)

    val adapter: InviteListAdapt by lazy { InviteListAdapt(this) }

    val warnView: WarnView by i.r(this, R.id.warn_view)

    companion object {
        // The first page is requested with an empty lastOrderId. Each call asks for 10 orders, and
        // the load-more listener passes the last shown id to continue from there.
        fun loadInviteOrders(activity: InviteDetailActivity, lastOrderId: String? = "") {
            InviteOrderApi.getInvitedOrderList(lastOrderId, 10, false).request(InviteOrdersCallback(activity))
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.invite_detail_activity)
        val title = findViewById<Title>(R.id.title)
        title.setIcon(R.drawable.arrow_back)
        title.setTitle(R.string.proto_invite_detail)
        title.setClickListener(InviteTitleClickListener(this))
        // The adapter is wrapped in LRecyclerViewAdapter because LRecyclerView adds its own
        // load-more footer around the inner adapter.
        listView.adapter = LRecyclerViewAdapter(adapter)
        listView.layoutManager = LinearLayoutManager(this)
        // The list only pages forward. Pull-to-refresh is off, so the first page is loaded once,
        // below.
        listView.setPullRefreshEnabled(false)
        listView.setLoadMoreEnabled(true)
        listView.addItemDecoration(DividerDecoration.Builder(this).setHeight(R.dimen.divide_height).setColorResource(R.color.divide_color).build())
        listView.setLoadingMoreProgressStyle(22)
        listView.setOnLoadMoreListener(InviteLoadMoreListener(this))

        // The dialog is shown before the first request so it covers the initial empty list.
        LoadingDialog.show(this, false)
        loadInviteOrders(this)
    }
}
