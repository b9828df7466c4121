/*
 * Acts on a LinePromptAction target through its presenter. Variant 0 starts RewardActivity from
 * the activity hosting the presenter's view fragment, and variant 1 calls the presenter's
 * refreshMain.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import app.vip.reward.LinePromptAction;
import app.vip.reward.VpnPresenter;

import com.syvonix.connect.view.RewardActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RewardDialogLauncher extends Lambda<Unit> implements Function0<Unit> {
    public final int variant;
    public final Object target;

    public RewardDialogLauncher(int i, Object obj) {
        super(0);
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Unit invoke() {
        switch (this.variant) {
            case 0:
                FragmentActivity activity = ((LinePromptAction) this.target).getPresenter().getView().getFragment().getActivity();
                // getActivity returns null while the fragment is not attached; then nothing starts
                // and invoke still returns normally.
                if (activity != null) {
                    RewardActivity.Companion.start(activity);
                }
                return Unit.INSTANCE;
            case 1:
                ((LinePromptAction) this.target).getPresenter().refreshMain();
                return Unit.INSTANCE;
            default:
                // Other variants throw NullPointerException.
                throw null;
        }
    }
}
