package com.syvonix.connect.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.referral.ui.AppManagerClearAction
import app.referral.ui.AppManagerFilterPredicate
import app.referral.ui.AppManagerItemFieldMapper
import app.referral.ui.AppProxyCheckListener
import app.util.AppExecutor
import app.util.bindView
import com.github.shadowsocks.preference.DataStore
import com.pv.common.widget.Title
import com.syvonix.connect.R

/**
 * Per-app proxy (Settings row "app"): the installed apps with a check box each; the checked ones
 * go through the VPN when the per-app switch of Settings is on. A check change is written to the
 * core's store by AppProxyCheckListener. The app list is cached for the process and dropped when
 * a package is added or removed.
 */
class AppManagerActivity : BaseActivity() {
    private val title by bindView<Title>(R.id.title)
    private val appList by bindView<ListView>(R.id.app_list)
    private val loading by bindView<View>(R.id.app_loading)
    /** uid → proxied. */
    val checkedApps = SparseBooleanArray()
    var apps: List<AppItem> = emptyList()
    private val adapter = AppAdapter()

    class AppItem(val info: ApplicationInfo, val label: CharSequence, val sortKey: String)

    class AppItemHolder(val owner: AppManagerActivity, val item: AppItem)

    /** Drops the apps the screen does not offer. */
    class AppFilter(val activity: AppManagerActivity) {
        fun filter(items: List<AppItem>) = items.filter(AppManagerFilterPredicate(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_manager)
        title.setIcon(R.drawable.arrow_back)
        title.setTitle(R.string.app_manager_title)
        title.setClickListener { onBackPressedDispatcher.onBackPressed() }
        appList.adapter = adapter
        instance = this
        reloadApps()
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }

    /** Reads the installed apps (cached) off the main thread, then shows them, proxied ones first. */
    fun reloadApps() {
        loading.visibility = View.VISIBLE
        val pm = packageManager
        AppExecutor.execute {
            listenForPackageChanges(applicationContext)
            val (infos, labels) = synchronized(cacheLock) {
                val infos = cachedApps ?: pm.getInstalledApplications(0).also { cachedApps = it }
                val labels = cachedLabels ?: HashMap<String, CharSequence>().also { cachedLabels = it }
                infos to labels
            }
            val items = infos.map {
                val label = synchronized(cacheLock) { labels.getOrPut(it.packageName) { it.loadLabel(pm) } }
                AppItem(it, label, label.toString().lowercase())
            }
            val proxied = DataStore.individual.split('\n').filter { it.isNotEmpty() }.toSet()
            AppExecutor.runOnMainThread {
                if (isDestroyed) return@runOnMainThread
                checkedApps.clear()
                for (item in items) {
                    if (item.info.packageName in proxied || item.label.toString() in proxied) checkedApps.put(item.info.uid, true)
                }
                apps = AppFilter(this).filter(items).sortedWith(
                    compareBy<AppItem>({ !isAppProxied(this, it) }, { AppManagerItemFieldMapper(it) as String })
                )
                adapter.notifyDataSetChanged()
                loading.visibility = View.GONE
            }
        }
    }

    private inner class AppAdapter : BaseAdapter() {
        override fun getCount() = apps.size
        override fun getItem(position: Int) = apps[position]
        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val row = convertView ?: layoutInflater.inflate(R.layout.app_manager_item, parent, false)
            val item = apps[position]
            row.findViewById<ImageView>(R.id.app_icon)!!.setImageDrawable(item.info.loadIcon(packageManager))
            row.findViewById<TextView>(R.id.app_name)!!.text = item.label
            row.findViewById<TextView>(R.id.app_package)!!.text = item.info.packageName
            val check = row.findViewById<CheckBox>(R.id.app_check)!!
            check.setOnCheckedChangeListener(null)
            check.isChecked = isAppProxied(this@AppManagerActivity, item)
            check.setOnCheckedChangeListener(AppProxyCheckListener(AppItemHolder(this@AppManagerActivity, item)))
            (row as LinearLayout).setOnClickListener { check.toggle() }
            return row
        }
    }

    companion object {
        val cacheLock = Any()
        var cachedApps: List<ApplicationInfo>? = null
        var cachedLabels: MutableMap<String, CharSequence>? = null
        var instance: AppManagerActivity? = null
        private var packageReceiver: BroadcastReceiver? = null

        /** This app itself is not offered: its own traffic always goes its own way. */
        fun isExcluded(activity: AppManagerActivity, item: AppItem) = item.info.packageName == activity.packageName

        fun isAppProxied(owner: AppManagerActivity, item: AppItem) = owner.checkedApps.get(item.info.uid)

        private fun listenForPackageChanges(context: Context) = synchronized(cacheLock) {
            if (packageReceiver != null) return@synchronized
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) = AppManagerClearAction()
            }
            packageReceiver = receiver
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_PACKAGE_ADDED)
                addAction(Intent.ACTION_PACKAGE_REMOVED)
                addDataScheme("package")
            }
            if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            else context.registerReceiver(receiver, filter)
        }
    }
}
