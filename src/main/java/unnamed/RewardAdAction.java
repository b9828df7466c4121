package unnamed;

import android.app.Activity;

import app.ads.AdManager;
import app.client.main.ads.manager.AdPlace;
import app.vip.reward.NoOpRewardAction;
import app.vip.reward.RewardManager;

/**
 * Target must be a RewardManager and activity an Activity. Unknown kinds throw.
 */
public final class RewardAdAction extends m2.x.c.j implements m2.x.b.a {
    public final int kind;
    public final Object target;
    public final Object activity;

    public RewardAdAction(int kind, Object target, Object activity) {
        super(0);
        this.kind = kind;
        this.target = target;
        this.activity = activity;
    }

    public final Object invoke() {
        switch(this.kind) {
            case 0:
                ((RewardManager) this.target).requestReward(false, NoOpRewardAction.INSTANCE);
                AdManager.showAdInActivity((Activity)this.activity, AdPlace.REWARD_VIP);
                // The time is taken after the ad call, so it marks when the ad was shown.
                RewardManager.saveRewardTime((RewardManager) this.target, System.currentTimeMillis());
                RewardManager.saveRewardFlag((RewardManager) this.target, ((RewardManager) this.target).rewardFlag);
                return m2.o.a;
            case 1:
                ((RewardManager) this.target).notifyConnected((Activity)this.activity);
                RewardManager.saveRewardTime((RewardManager) this.target, System.currentTimeMillis());
                RewardManager.saveRewardFlag((RewardManager) this.target, ((RewardManager) this.target).retryCount);
                return m2.o.a;
            default:
                throw null;
        }
    }
}
