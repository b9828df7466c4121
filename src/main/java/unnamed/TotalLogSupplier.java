/*
 * Builds one debug log line on demand: variants 0 and 1 both print field i of an n2.c0 target
 * after rep:->, variant 2 prints field a of an m2.x.c.t as the total, and variant 3 prints an
 * Exception's message.
 */
package unnamed;

public final class TotalLogSupplier extends m2.x.c.j implements m2.x.b.a {
    public final int variant;
    public final Object target;

    public TotalLogSupplier(int i, Object obj) {
        super(0);
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return "rep:-> " + ((n2.c0) this.target).i;
            case 1:
                return "rep:-> " + ((n2.c0) this.target).i;
            case 2:
                return "total-> " + ((m2.x.c.t) this.target).a;
            case 3:
                // A null message prints as the text null.
                return "exp-> " + ((Exception) this.target).getMessage();
            default:
                // Other variants throw NullPointerException.
                throw null;
        }
    }
}
