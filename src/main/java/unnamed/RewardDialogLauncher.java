package unnamed;

import androidx.fragment.app.FragmentActivity;

import app.vip.reward.LinePromptAction;
import app.vip.reward.VpnPresenter;

import com.syvonix.connect.view.RewardActivity;

/**
 * target is a LinePromptAction for both variants. Variant 0 opens RewardActivity from the
 * presenter's fragment, and variant 1 refreshes the main screen.
 */
public final class RewardDialogLauncher extends m2.x.c.j implements m2.x.b.a {
    public final int variant;
    public final Object target;

    public RewardDialogLauncher(int i, Object obj) {
        super(0);
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                FragmentActivity activity = VpnPresenter.getView(((LinePromptAction) this.target).presenter).getFragment().getActivity();
                // A fragment with no activity launches nothing, and the call still returns
                // normally.
                if (activity != null) {
                    RewardActivity.Companion companion = RewardActivity.Companion;
                    m2.x.c.i.b(activity, "it");
                    companion.launch(activity);
                }
                return m2.o.a;
            case 1:
                ((LinePromptAction) this.target).presenter.refreshMain();
                return m2.o.a;
            default:
                throw null;
        }
    }
}
