/*
 * Shows (mode 1) or hides (mode 0) the iconLayout of the LoginFragment's outer object. It acts
 * only while that object's url equals a fixed login address; for any other url both modes do
 * nothing.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import app.shared.account.R;

public final class LoginIconVisibilityLambda extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    public final Object target;

    public LoginIconVisibilityLambda(int mode, Object target) {
        super(0);
        this.mode = mode;
        this.target = target;
    }

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                // TextUtils.equals returns false when only one side is null, so a null url leaves
                // the icon as it is.
                if (TextUtils.equals(((LoginFragment) this.target).this$0.url, "https://login.appservice.example/login/")) {
                    RelativeLayout relativeLayout = (RelativeLayout) ((LoginFragment) this.target).this$0.findView(R.id.iconLayout);
                    m2.x.c.i.b(relativeLayout, "iconLayout");
                    relativeLayout.setVisibility(0);
                }
                return m2.o.a;
            }
            throw null;
        }
        if (TextUtils.equals(((LoginFragment) this.target).this$0.url, "https://login.appservice.example/login/")) {
            RelativeLayout relativeLayout2 = (RelativeLayout) ((LoginFragment) this.target).this$0.findView(R.id.iconLayout);
            m2.x.c.i.b(relativeLayout2, "iconLayout");
            // 8 is View.GONE, while mode 1 uses 0, which is View.VISIBLE.
            relativeLayout2.setVisibility(8);
        }
        return m2.o.a;
    }
}
