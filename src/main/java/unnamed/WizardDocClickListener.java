/*
 * Opens a setup-guide doc page in the PcActivity held in target. The page's model query is picked
 * by kind: mac, windows, chrom or winfree.
 */
package unnamed;

import android.view.View;

import com.syvonix.connect.view.PcActivity;

public final class WizardDocClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public WizardDocClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onClick(View view) {
        switch(this.kind) {
            case 0:
                // Each path is relative, with no leading slash, and openDocPage receives it as
                // written.
                PcActivity.openDocPage((PcActivity)this.target, "docs/wizard/?model=mac");
                break;
            case 1:
                PcActivity.openDocPage((PcActivity)this.target, "docs/wizard/?model=windows");
                break;
            case 2:
                PcActivity.openDocPage((PcActivity)this.target, "docs/wizard/?model=chrom");
                break;
            case 3:
                PcActivity.openDocPage((PcActivity)this.target, "docs/wizard/?model=winfree");
                break;
            default:
                throw null;
        }

    }
}
