package app.log

import com.pv.common.log.LogView

/**
 * Adds a line to the on-screen log view, dropping the oldest line once the limit is exceeded.
 */
class AddLogEntry(
    private val level: Int,
    private val message: String,
) : () -> Unit {

    /**
     * Adds first, then drops one oldest entry if over the limit. With maxLines 3 and three
     * entries, a fourth add leaves entries 2 to 4.
     */
    override fun invoke() {
        LogView.datas.add(LogView.LogEntry(level, message))
        val len = LogView.datas.size
        if (len > LogView.maxLines) {
            LogView.datas.removeAt(0)
        }
        // The list changes even when no view is attached; a refresh only happens if one is.
        LogView.instance?.refreshList()
    }
}
