/*
 * Shows a paged list of withdrawal records in an LRecyclerView with load-more on and
 * pull-to-refresh off. onCreate builds the title bar and the list, shows a loading dialog and asks
 * for the first page. Later pages come through the load-more listener, which is given this
 * activity. The companion's static accessors let code outside the class reach the private lazy
 * views and adapter. loadRecords is the one place that sends the page request, and it passes the
 * activity to a WithdrawDataHandler.
 */
package com.syvonix.connect.view

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.dialog2.LoadingDialog
import app.hosts.Constant
import app.hosts.CycleRequest
import app.vpn.task.RefererApi
import app.referral.ui.WithdrawDataHandler
import app.referral.ui.WithdrawDetailBackAction
import app.referral.ui.WithdrawDetailLoadMoreListener
import app.referral.ui.WithdrawRecordAdapter
import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.WarnView
import com.pv.common.model.WithdrawItemInfo
import com.pv.common.widget.Title

class WithdrawDetailActivity : ReferBaseActivity(), Constant {
    /**
     * These lazy lookups must not be read before setContentView runs in onCreate, since the views
     * do not exist until then.
     */
    private val listView: LRecyclerView by lazy { findViewById(R.id.withdraw_list) }
    private val adapter by lazy {
        WithdrawRecordAdapter(this)
    }
    private val warnView by lazy { findViewById<WarnView>(R.id.warn_view) }

    companion object {
        fun start(activity: BaseActivity) {
            val intent = Intent()
            intent.setClass(activity, WithdrawDetailActivity::class.java)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun warnViewOf(activity: WithdrawDetailActivity) = activity.warnView

        @JvmStatic
        fun listViewOf(activity: WithdrawDetailActivity) = activity.listView

        @JvmStatic
        fun adapterOf(activity: WithdrawDetailActivity) = activity.adapter

        /**
         * Requests up to 10 records after lastId, and the first page is fetched by calling without
         * lastId. The result is cast unchecked to a CycleRequest of a WithdrawItemInfo list before
         * it runs.
         */
        @JvmStatic
        fun loadRecords(activity: WithdrawDetailActivity, lastId: String = "") {
            (RefererApi.getWithdrawList(lastId, 10, false) as CycleRequest<List<WithdrawItemInfo>>)
                .execute(WithdrawDataHandler(activity))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.withdraw_detail_activity)
        findViewById<Title>(R.id.title).apply {
            setIcon(R.drawable.arrow_back)
            setTitle(R.string.withdraw_record)
            setClickListener(WithdrawDetailBackAction(this@WithdrawDetailActivity))
        }
        // The list gets the wrapper, not the record adapter itself, and adapterOf still returns
        // the inner adapter.
        listView.adapter = LRecyclerViewAdapter(adapter)
        listView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        listView.setPullRefreshEnabled(false)
        listView.setLoadMoreEnabled(true)
        // Divider line: height from divide_height, colour from divide_color
        listView.addItemDecoration(DividerDecoration.Builder(this).setHeight(R.dimen.divide_height).setColorResource(R.color.divide_color).build())
        listView.setLoadingMoreProgressStyle(22)
        listView.setOnLoadMoreListener(WithdrawDetailLoadMoreListener(this))
        // The dialog is shown before the first request so that it covers the initial load.
        LoadingDialog.show(this, false)
        loadRecords(this)
    }

}
