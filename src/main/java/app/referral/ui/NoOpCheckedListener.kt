/*
 * Checked-change listener that ignores every event, so toggling its switch has no side effect.
 */
package app.referral.ui

import android.widget.CompoundButton

object NoOpCheckedListener : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // 不处理开关状态变化
    }

}
