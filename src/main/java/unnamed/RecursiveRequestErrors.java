/*
 * Three shared instances provide fixed log messages for the failure cases of a recursive request.
 */
package unnamed;

public final class RecursiveRequestErrors extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    /**
     * The declaration order differs from the kind numbers: MALFORMED_URL is 0, IO_ERROR is 1 and
     * UNKNOWN is 2. New kinds must follow the switch in invoke, not the field order.
     */
    public static final RecursiveRequestErrors IO_ERROR = new RecursiveRequestErrors(1);
    public static final RecursiveRequestErrors MALFORMED_URL = new RecursiveRequestErrors(0);
    public static final RecursiveRequestErrors UNKNOWN = new RecursiveRequestErrors(2);
    public final int kind;

    public RecursiveRequestErrors(int kind) {
        super(0);
        this.kind = kind;
    }

    public final String invoke() {
        switch(this.kind) {
            case 0:
                return "recursiveRequest MalformedURLException";
            case 1:
                return "recursiveRequest IOException";
            case 2:
                return "unknow exception";
            default:
                throw null;
        }
    }
}
