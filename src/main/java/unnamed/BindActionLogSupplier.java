/*
 * Builds one log line on demand, picked by kind: the bind action value, a rep string, field a of
 * an error object, or a URL. The text is rebuilt from target on every call.
 */
package unnamed;

public final class BindActionLogSupplier extends m2.x.c.j implements m2.x.b.a {
    public final int kind;
    public final Object target;

    public BindActionLogSupplier(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    public final Object invoke() {
        switch(this.kind) {
            case 0:
                return "bind_action: " + ((BindHolder)this.target).bindAction.value;
            case 1:
                return "rep: " + (String)this.target;
            case 2:
                return "error: " + ((m2.x.c.u)this.target).a;
            case 3:
                return "url: " + (String)this.target;
            default:
                // A kind outside 0 to 3 throws NullPointerException, because the code throws null.
                throw null;
        }
    }
}
