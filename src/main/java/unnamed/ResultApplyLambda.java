/*
 * Reads the VpnPresenter from $result, asks VpnAccessKt.defaultRoute for its route and passes that
 * route to selectServeSite, so the route is computed before the selection call. Both helpers take
 * ViewUtils.INSTANCE as their first argument.
 */
package unnamed;

import app.util.ViewUtils;
import app.util.VpnAccessKt;
import app.vip.reward.VpnPresenter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Both modes select the default site (optimal location) for the VpnPresenter in $result. Any
 * other mode throws NullPointerException.
 */
public final class ResultApplyLambda extends Lambda<Unit> implements Function0<Unit> {
    public final Object $result;
    public final int mode;

    public ResultApplyLambda(int mode, Object obj) {
        super(0);
        this.mode = mode;
        this.$result = obj;
    }

    @Override
    public final Unit invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                VpnPresenter vpnPresenter = (VpnPresenter) this.$result;
                // Mode 1 repeats mode 0 step for step, so either mode value leads to the same
                // selection.
                VpnAccessKt.selectServeSite(ViewUtils.INSTANCE, vpnPresenter, VpnAccessKt.defaultRoute(ViewUtils.INSTANCE, vpnPresenter));
                return Unit.INSTANCE;
            }
            throw null;
        }
        VpnPresenter vpnPresenter2 = (VpnPresenter) this.$result;
        VpnAccessKt.selectServeSite(ViewUtils.INSTANCE, vpnPresenter2, VpnAccessKt.defaultRoute(ViewUtils.INSTANCE, vpnPresenter2));
        return Unit.INSTANCE;
    }
}
