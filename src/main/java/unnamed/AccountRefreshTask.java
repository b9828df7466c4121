package unnamed;

import app.account.AccountHolder;
import app.account.AccountManager;
import app.account.AccountProvider;
import app.account.BaseAccount;
import app.account.PayType;
import app.account.RefreshState;
import app.vpn.env.EnvEmptyHolderThree;

import org.greenrobot.eventbus.EventBus;

/**
 * MODE_ZERO posts EnvEmptyHolderThree only when the plan has nothing remaining and the pay type is
 * NORMAL. MODE_ONE always posts it after a refresh event.
 */
public final class AccountRefreshTask extends m2.x.c.j implements m2.x.b.a {
    public static final AccountRefreshTask MODE_ONE = new AccountRefreshTask(1);
    public static final AccountRefreshTask MODE_ZERO = new AccountRefreshTask(0);
    public final int variant;

    public AccountRefreshTask(int i) {
        super(0);
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        int i = this.variant;
        if (i == 0) {
            BaseAccount account = AccountManager.Companion.getInstance().account;
            if (account == null) {
                m2.x.c.i.h("account");
                throw null;
            }
            // Zero or below counts as used up, so -5 still posts. The account is read again below
            // and null-checked again.
            if (account.getPlan().getRemaining() <= 0L) {
                BaseAccount account2 = AccountManager.Companion.getInstance().account;
                if (account2 == null) {
                    m2.x.c.i.h("account");
                    throw null;
                }
                if (account2.getPayType() == PayType.NORMAL) {
                    EventBus.getDefault().post(new EnvEmptyHolderThree());
                }
            }
        } else if (i == 1) {
            if (AccountHolder.instance == null) {
                throw null;
            }
            // The account must be an AccountProvider or the cast throws. handleEvent runs before
            // the post, so subscribers act after the account has handled the refresh state.
            RefreshState refreshState = new RefreshState(false);
            BaseAccount account = AccountManager.Companion.getInstance().account;
            if (account == null) {
                m2.x.c.i.h("account");
                throw null;
            }
            ((AccountProvider) account).handleEvent(refreshState);
            EventBus.getDefault().post(new EnvEmptyHolderThree());
        } else {
            throw null;
        }
        return m2.o.a;
    }
}
