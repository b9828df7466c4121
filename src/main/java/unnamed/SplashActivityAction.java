/*
 * Runs one of two splash-screen steps on an IntroActivity, each first writing a debug line when
 * logging is enabled. Mode 0 hands over to the activity's splash timeout handling. Mode 1 shows
 * the preload container and schedules message 1 on the activity's handler for 5000 ms later. Other
 * modes throw NullPointerException.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import app.log.LogFlags;
import app.log.TraceLog;
import app.referral.ui.FirstLaunchLogMessage;
import app.referral.ui.LaunchDelayMessage;

import com.syvonix.connect.R;
import com.syvonix.connect.view.IntroActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SplashActivityAction extends Lambda<Unit> implements Function0<Unit> {
    public final int mode;
    public final Object activity;

    @Override
    public final Unit invoke() {
        int i = this.mode;
        if (i == 0) {
            // Checking the flag first skips formatting the message when logging is off.
            if (LogFlags.INSTANCE.getEnabled()) {
                Log.d(LogFlags.INSTANCE.getTagPrefix() + "_SPLASH_ACT", TraceLog.Companion.format(FirstLaunchLogMessage.INSTANCE));
            }
            IntroActivity.handleSplashTimeout((IntroActivity) this.activity);
            return Unit.INSTANCE;
        } else if (i == 1) {
            if (LogFlags.INSTANCE.getEnabled()) {
                Log.d(LogFlags.INSTANCE.getTagPrefix() + "_SPLASH_ACT", TraceLog.Companion.format(LaunchDelayMessage.INSTANCE));
            }
            View findViewById = ((IntroActivity) this.activity).findViewById(R.id.preload_container);
            // 0 is View.VISIBLE, so the container is shown before the delayed message is queued.
            findViewById.setVisibility(0);
            // Message "what" 1 is delivered after 5000 ms, and the activity's handler decides what
            // it does.
            IntroActivity.getHandlerOf((IntroActivity) this.activity).sendEmptyMessageDelayed(1, 5000);
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }

    public SplashActivityAction(int i, Object obj) {
        super(0);
        this.mode = i;
        this.activity = obj;
    }
}
