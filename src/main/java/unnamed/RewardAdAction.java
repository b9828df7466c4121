/*
 * Runs one of two reward flows against the RewardManager in target and the Activity in activity.
 * Both flows end by saving the current time and a flag value through RewardManager.Companion.
 */
package unnamed;

import android.app.Activity;

import app.ads.AdManager;
import app.vip.reward.NoOpRewardAction;
import app.vip.reward.RewardManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RewardAdAction extends Lambda<Unit> implements Function0<Unit> {
    public final int kind;
    public final Object target;
    public final Object activity;

    public RewardAdAction(int kind, Object target, Object activity) {
        super(0);
        this.kind = kind;
        this.target = target;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        switch(this.kind) {
            // Kind 0 requests a reward with false and a no-op action, shows the reward-VIP ad, and
            // then stores the time and getRewardFlag().
            case 0:
                ((RewardManager) this.target).requestReward(false, NoOpRewardAction.INSTANCE);
                AdManager.showAdInActivity((Activity)this.activity, AdManager.AdPlacement.REWARD_VIP);
                // The time is taken after showAdInActivity returns, which is the moment of this
                // invoke call.
                RewardManager.Companion.saveRewardTime((RewardManager) this.target, System.currentTimeMillis());
                RewardManager.Companion.saveRewardFlag((RewardManager) this.target, ((RewardManager) this.target).getRewardFlag());
                return Unit.INSTANCE;
            // Kind 1 notifies the manager of the connection with the activity, then saves the time
            // and uses getRetryCount() as the flag value.
            case 1:
                ((RewardManager) this.target).notifyConnected((Activity)this.activity);
                RewardManager.Companion.saveRewardTime((RewardManager) this.target, System.currentTimeMillis());
                RewardManager.Companion.saveRewardFlag((RewardManager) this.target, ((RewardManager) this.target).getRetryCount());
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
