package unnamed;

import android.util.Log;
import android.view.View;

import app.log.LogFlags;
import app.log.TraceLog;
import app.referral.ui.FirstLaunchLogMessage;
import app.referral.ui.SplashDelayLogMessage;

import com.syvonix.connect.R;
import com.syvonix.connect.view.IntroActivity;

/**
 * Mode 0 hands off to the splash timeout handling. Mode 1 shows the preload container and
 * schedules message 1. Both log only when logging is enabled.
 */
public final class SplashActivityAction extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    public final Object activity;

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i == 0) {
            if (LogFlags.enabled) {
                Log.d(LogFlags.tag + "_SPLASH_ACT", TraceLog.Companion.format(FirstLaunchLogMessage.INSTANCE));
            }
            IntroActivity.handleSplashTimeout((IntroActivity) this.activity);
            return m2.o.a;
        } else if (i == 1) {
            if (LogFlags.enabled) {
                Log.d(LogFlags.tag + "_SPLASH_ACT", TraceLog.Companion.format(SplashDelayLogMessage.INSTANCE));
            }
            View findViewById = ((IntroActivity) this.activity).findViewById(R.id.preload_container);
            m2.x.c.i.b(findViewById, "findViewById<View>(R.id.preload_container)");
            // 0 is View.VISIBLE.
            findViewById.setVisibility(0);
            // Message 1 reaches the activity's handler 5000 ms, or 5 seconds, after the container
            // is shown.
            IntroActivity.getHandlerOf((IntroActivity) this.activity).sendEmptyMessageDelayed(1, 5000);
            return m2.o.a;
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
