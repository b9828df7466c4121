/*
 * Restarts or cancels the countdown timer of the view reached through target's this$0, depending
 * on kind and the timer's running flag.
 */
package unnamed;

import app.vpn.ui.TimerCancelAction;
import app.vpn.ui.TimerRestartAction;

public final class CountdownAction extends m2.x.c.j implements m2.x.b.a {
    public final int kind;
    public final Object target;

    public CountdownAction(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    public final Object invoke() {
        switch(this.kind) {
            case 0:
                var timer = ((VpnHeadHolder) this.target).this$0.countDownTimer;
                Boolean running = timer.running;
                TimerRestartAction restartAction = new TimerRestartAction(timer);
                // The restart action is built first but runs only if comparing running with
                // Boolean.TRUE through m2.x.c.i.a succeeds.
                if(m2.x.c.i.a(running, Boolean.TRUE)) {
                    restartAction.invoke();
                }
                break;
            case 1:
                var idleTimer = ((VpnHeadHolder) this.target).this$0.countDownTimer;
                Boolean idleRunning = idleTimer.running;
                TimerCancelAction cancelAction = new TimerCancelAction(idleTimer);
                // Kind 1 runs its cancel action only if the same comparison with Boolean.FALSE
                // succeeds. Otherwise the timer is left as it is.
                if(m2.x.c.i.a(idleRunning, Boolean.FALSE)) {
                    cancelAction.invoke();
                }
                break;
            default:
                // An unknown kind throws NullPointerException.
                throw null;
        }

        return m2.o.a;
    }
}
