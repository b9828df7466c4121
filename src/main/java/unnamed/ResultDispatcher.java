package unnamed;

import app.ui.dialog2.AbstractDialog;

/**
 * Dialog callback that passes the dialog and the fixed index on to the two-argument callback.
 * Modes 0 to 5 behave the same, so the mode only tells instances apart. Any other mode, negative
 * or above 5, throws NullPointerException.
 */
public final class ResultDispatcher extends m2.x.c.j implements m2.x.b.l {
    public final int mode;
    public final int index;
    public final Object callback;

    @Override // m2.x.b.l
    public final Object k(Object obj) {
        switch (this.mode) {
            case 0:
                AbstractDialog abstractDialog = (AbstractDialog) obj;
                // A null dialog never reaches the callback, and this path ends in an exception.
                // The same holds in every case below.
                if (abstractDialog != null) {
                    ((m2.x.b.p) this.callback).t(abstractDialog, Integer.valueOf(this.index));
                    return m2.o.a;
                }
                m2.x.c.i.g("it");
                throw null;
            case 1:
                AbstractDialog abstractDialog2 = (AbstractDialog) obj;
                if (abstractDialog2 != null) {
                    ((m2.x.b.p) this.callback).t(abstractDialog2, Integer.valueOf(this.index));
                    return m2.o.a;
                }
                m2.x.c.i.g("it");
                throw null;
            case 2:
                AbstractDialog abstractDialog3 = (AbstractDialog) obj;
                if (abstractDialog3 != null) {
                    ((m2.x.b.p) this.callback).t(abstractDialog3, Integer.valueOf(this.index));
                    return m2.o.a;
                }
                m2.x.c.i.g("it");
                throw null;
            case 3:
                AbstractDialog abstractDialog4 = (AbstractDialog) obj;
                if (abstractDialog4 != null) {
                    ((m2.x.b.p) this.callback).t(abstractDialog4, Integer.valueOf(this.index));
                    return m2.o.a;
                }
                m2.x.c.i.g("it");
                throw null;
            case 4:
                AbstractDialog abstractDialog5 = (AbstractDialog) obj;
                if (abstractDialog5 != null) {
                    ((m2.x.b.p) this.callback).t(abstractDialog5, Integer.valueOf(this.index));
                    return m2.o.a;
                }
                m2.x.c.i.g("it");
                throw null;
            case 5:
                AbstractDialog abstractDialog6 = (AbstractDialog) obj;
                if (abstractDialog6 != null) {
                    ((m2.x.b.p) this.callback).t(abstractDialog6, Integer.valueOf(this.index));
                    return m2.o.a;
                }
                m2.x.c.i.g("it");
                throw null;
            default:
                throw null;
        }
    }

    public ResultDispatcher(int i, int i2, Object obj) {
        super(1);
        this.mode = i;
        this.index = i2;
        this.callback = obj;
    }
}
