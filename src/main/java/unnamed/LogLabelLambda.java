/*
 * Supplies fixed log label strings. The three shared instances cover modes 0 to 2, and any other
 * mode throws NullPointerException.
 */
package unnamed;

public final class LogLabelLambda extends m2.x.c.j implements m2.x.b.a {
    /**
     * The instances hold no state besides mode, so one shared object per label is enough.
     */
    public static final LogLabelLambda GPF_BEGIN = new LogLabelLambda(0);
    public static final LogLabelLambda ACCESS_TYPE_FAVORITE = new LogLabelLambda(1);
    public static final LogLabelLambda ACCESS_TYPE_L = new LogLabelLambda(2);
    public final int mode;

    public LogLabelLambda(int i) {
        super(0);
        this.mode = i;
    }

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    throw null;
                }
                return "access_type -> l";
            }
            return "access_type -> favorite";
        }
        return "gpf begin";
    }
}
