/*
 * Builds a debug log line on demand: variant 0 labels a String target as the url, and variant 1
 * prints an Exception target's message.
 */
package unnamed;

public final class ExceptionLogSupplier extends m2.x.c.j implements m2.x.b.a {
    public final int variant;
    public final Object target;

    public ExceptionLogSupplier(int i, Object obj) {
        super(0);
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return "url : " + ((String) this.target);
            case 1:
                // A null message prints as the text null.
                return "exp : " + ((Exception) this.target).getMessage();
            default:
                // Other variants throw NullPointerException.
                throw null;
        }
    }
}
