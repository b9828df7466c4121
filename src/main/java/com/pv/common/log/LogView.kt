/*
 * Shows log lines in a ListView inside an inflated layout, colouring each line by its level. The
 * entry list and adapter live in the companion, so every LogView displays the same data. The log
 * helpers post an AddLogEntry built from level and message to the main thread, and refreshList
 * makes the adapter redraw. The close button clears LogFlags.verbose and posts ClearLogView. A
 * second button toggles an EditText showing staticMessage.
 */
package com.pv.common.log

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.base.core.R
import app.log.ClearLogView
import app.log.LogFlags
import app.util.AppExecutor
import app.log.AddLogEntry
import app.util.bindView

class LogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
	/**
	 * Value holder whose equality compares both level and msg.
	 */
	class LogEntry(level: Int, msg: String) {
		val level: Int
		val msg: String
		override fun equals(other: Any?): Boolean {
			if (this === other) {
				return true
			} else if (other !is LogEntry) {
				return false
			} else {
				return level == other.level && msg == other.msg
			}
		}

		override fun hashCode(): Int {
			// Combines level and message hash in the same way equals compares them, e.g. level 1
			// gives 31 + msg.hashCode().
			return level * 31 + msg.hashCode()
		}

		override fun toString(): String {
			return "DT(leveral=" + level + ", msg=" + msg + ")"
		}

		init {
			this.level = level
			this.msg = msg
		}
	}

	class LogAdapter(private val datas: List<LogEntry>) : BaseAdapter() {
		override fun getCount(): Int {
			return datas.size
		}

		override fun getItem(position: Int): Any {
			return datas[position]
		}

		override fun getItemId(position: Int): Long {
			return position.toLong()
		}

		override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
			// Reuses convertView when given and casts it on the assumption that recycled rows are
			// TextViews. A fresh view needs a non-null parent.
			val textView = (if (null == convertView) TextView(parent!!.context) else convertView) as TextView
			val dt = datas[position]
			textView.text = dt.msg
			// Text color depends on the entry's level
			textView.setTextColor(
			                      when (dt.level) {
			                      	// Levels 0–3 map to fixed colours, and any other value,
			                      	// including negatives, shows red.
			                      	0 -> Color.BLACK
			                      	1 -> Color.GREEN
			                      	2 -> Color.YELLOW
			                      	3 -> Color.BLUE
			                      	else -> Color.RED
			                      }
			)
			return textView
		}

	}

	/**
	 * Turns verbose logging off before asking the main thread to clear the view.
	 */
	private val LISTENER: OnClickListener = OnClickListener {
		LogFlags.verbose=false
		AppExecutor.instance.runOnMainThread(ClearLogView)
	}
	private val listView: ListView by bindView(R.id.logs)
	private val staticView: EditText by bindView(R.id.static_msg)

	/**
	 * The cast holds because init installs the shared LogAdapter.
	 */
	fun refreshList() {
		(listView.adapter as BaseAdapter).notifyDataSetChanged()
	}

	companion object {
		var instance: LogView? = null
		var maxLines = 1000
		/**
		 * The adapter wraps the shared datas list, so changes to it appear once
		 * notifyDataSetChanged runs.
		 */
		val adapter: LogAdapter by lazy { LogAdapter(datas) }
		val datas: MutableList<LogEntry> by lazy { mutableListOf<LogEntry>() }
		var staticMessage: String= ""

		/** Adds a line on the main thread; the callers' other names for it follow. */
		fun log(level: Int, msg: String, source: Any? = null) = AppExecutor.instance.runOnMainThread(AddLogEntry(level, msg))
		/**
		 * Message-only variants use level 1, which renders green.
		 */
		fun log(msg: String) = log(1, msg)
		fun print(level: Int, msg: String) = log(level, msg)
		fun print(msg: String) = log(1, msg)
		fun append(msg: String) = log(1, msg)
		fun addLog(level: Int, msg: String) = log(level, msg)
		/**
		 * Tag and message are joined with no separator, e.g. "Net" and "up" become "Netup".
		 */
		fun info(tag: String, msg: String) = log(1, tag + msg)
	}

	init {
		// Inflating first puts R.id.logs, close and ad into this view for the lookups that follow.
		inflate(getContext(), R.layout.log_layout, this)
		listView.setAdapter(adapter)
		findViewById<View>(R.id.close).setOnClickListener(LISTENER)
		findViewById<View>(R.id.ad).setOnClickListener(OnClickListener { v: View ->
			staticView.setVisibility(if (staticView.getVisibility() == 0) 8 else 0)
			if (staticView.getVisibility() == 0) {
				staticView.setText(staticMessage)
			}
		})
	}
}
