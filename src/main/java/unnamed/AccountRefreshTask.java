/*
 * Runs one of two account actions as a no-argument Kotlin function, picked by the variant fixed at
 * construction; the two shared instances cover both. Variant 0 posts an EnvEmptyHolderThree event
 * on the default EventBus only when the current plan's expire time is zero or below and the pay
 * type is NORMAL. Variant 1 hands a RefreshState(false) to the account and then posts the same
 * event. Both read the account from the AccountManager singleton, so it must be set before invoke
 * runs.
 */
package unnamed;

import app.account.AccountManager;
import app.account.AccountProvider;
import app.account.BaseAccount;
import app.account.PayType;
import app.account.RefreshState;
import app.vpn.env.EnvEmptyHolderThree;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AccountRefreshTask extends Lambda<Unit> implements Function0<Unit> {
    public static final AccountRefreshTask MODE_ONE = new AccountRefreshTask(1);
    public static final AccountRefreshTask MODE_ZERO = new AccountRefreshTask(0);
    public final int variant;

    public AccountRefreshTask(int i) {
        super(0);
        this.variant = i;
    }

    @Override
    public final Unit invoke() {
        int i = this.variant;
        if (i == 0) {
            AccountProvider account = AccountManager.Companion.getInstance().account;
            // An unset account ends the call with the uninitialized-property exception named
            // account, and nothing is posted.
            if (account == null) {
                Intrinsics.throwUninitializedPropertyAccessException("account");
                throw null;
            }
            // Example: an expire time of 0 passes this check and 1 does not; the account is then
            // read again from the singleton for the pay type.
            if (account.getPlan().getExpireTime() <= 0L) {
                AccountProvider account2 = AccountManager.Companion.getInstance().account;
                if (account2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("account");
                    throw null;
                }
                if (account2.getPayType() == PayType.NORMAL) {
                    EventBus.getDefault().post(new EnvEmptyHolderThree());
                }
            }
        } else if (i == 1) {
            // The account must be a BaseAccount or the cast throws. handleEvent runs before
            // the post, so subscribers act after the account has handled the refresh state.
            RefreshState refreshState = new RefreshState(false);
            AccountProvider account = AccountManager.Companion.getInstance().account;
            if (account == null) {
                Intrinsics.throwUninitializedPropertyAccessException("account");
                throw null;
            }
            ((BaseAccount) account).handleEvent(refreshState);
            EventBus.getDefault().post(new EnvEmptyHolderThree());
        } else {
            // Any variant other than 0 or 1 throws NullPointerException.
            throw null;
        }
        return Unit.INSTANCE;
    }
}
