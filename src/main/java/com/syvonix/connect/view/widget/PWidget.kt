/*
 * Home-screen widget whose icon starts the QuickToggleShortcut activity with a CONNECT_SOURCE
 * extra, and whose label offers to connect or disconnect. onUpdate reads the tunnel state from
 * VpnManager, while updateWidget takes it from its caller. Both build the same RemoteViews and
 * push them through the provider's ComponentName, which applies them to every placed instance.
 */
package com.syvonix.connect.view.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.vpn2.VpnManager
import com.github.shadowsocks.QuickToggleShortcut
import com.github.shadowsocks.sourceExtraKey
import com.pv.common.model.VpnState
import com.syvonix.connect.R

class PWidget : AppWidgetProvider() {
    /**
     * Each pass of the loop rebuilds the full views and updates by ComponentName rather than by
     * appWidgetId.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager,appWidgetIds: IntArray) {
        val count: Int = appWidgetIds.size
        for (i in 0 until count) {
            val appWidgetId: Int = appWidgetIds[i]
            val remoteViews = RemoteViews(context.packageName, R.layout.pwidget)
            val intent = Intent(context, QuickToggleShortcut::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            QuickToggleShortcut.sourceExtraKey
            intent.putExtra("CONNECT_SOURCE", "4")
            // Setting the action to the provider's class name, together with request code 200 and
            // FLAG_CANCEL_CURRENT, makes each build replace the earlier PendingIntent.
            // FLAG_IMMUTABLE meets the mutability flag that newer Android versions require.
            intent.setAction(PWidget::class.java.getName())

            // 设置点击事件  要执行的活动，而不是广播
            remoteViews.setOnClickPendingIntent(R.id.widget_icon,
                PendingIntent.getActivity(context, 200, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
            // The label follows the tunnel as updateWidget's does.
            val connected = VpnManager.callback.state == VpnState.Connected
            remoteViews.setTextViewText(R.id.widget_connect,context.getText(if (connected) R.string.widget_disconnect_name else R.string.widget_connect_name))


            // 通知管理员更新小部件
            appWidgetManager.updateAppWidget(ComponentName(context, PWidget::class.java), remoteViews);
        }
    }

    override fun onEnabled(context: Context) {
    }

    override fun onDisabled(context: Context) {
    }

    companion object {
        /**
         * Static for Java callers; no VPN state is read here, so the label is only as current as
         * the connected argument.
         */
        @JvmStatic
        fun updateWidget(context: Context, appWidgetManager: AppWidgetManager,connected:Boolean){
            val remoteViews = RemoteViews(context.packageName, R.layout.pwidget)
            val intent = Intent(context, QuickToggleShortcut::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("CONNECT_SOURCE", "4")
            intent.setAction(PWidget::class.java.getName())

            // 设置点击事件  要执行的活动，而不是广播
            remoteViews.setOnClickPendingIntent(R.id.widget_icon,
                PendingIntent.getActivity(context, 200, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
            // The label names the opposite action: connected true gives widget_disconnect_name,
            // false gives widget_connect_name.
            val widgetRes=if (connected)R.string.widget_disconnect_name else R.string.widget_connect_name
            val name=context.getText(widgetRes)
            remoteViews.setTextViewText(R.id.widget_connect,name )

            // 通知管理员更新小部件
            appWidgetManager.updateAppWidget(ComponentName(context, PWidget::class.java), remoteViews);
        }
    }

}
