/*
 * Turns an int into a labelled log string, refresh for mode 0, internet for mode 1 and limit for
 * mode 2, with its trailing spaces kept.
 */
package unnamed;

public final class RefreshLogLambda extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    public final int value;

    public RefreshLogLambda(int mode, int value) {
        super(0);
        this.mode = mode;
        this.value = value;
    }

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                StringBuilder sb = new StringBuilder("internet-> ");
                sb.append(this.value);
                sb.append("  ");
                return sb.toString();
            } else if (i == 2) {
                // For value 5 this gives limit ->  5 followed by one space, while mode 0 gives
                // refresh->  5 followed by two.
                StringBuilder sb = new StringBuilder("limit ->  ");
                sb.append(this.value);
                sb.append(" ");
                return sb.toString();
            } else {
                throw null;
            }
        } else {
            StringBuilder sb = new StringBuilder("refresh->  ");
            sb.append(this.value);
            sb.append("  ");
            return sb.toString();
        }
    }
}
