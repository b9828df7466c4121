/*
 * Two shared instances supply the fixed log messages for a ping's outcome. They hold no state
 * beyond kind.
 */
package unnamed;

public final class PingResult extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    /**
     * FAILED uses kind 0 and SUCCESS uses kind 1. Any other kind makes invoke throw
     * NullPointerException.
     */
    public static final PingResult FAILED = new PingResult(0);
    public static final PingResult SUCCESS = new PingResult(1);
    public final int kind;

    public PingResult(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final String invoke() {
        switch(this.kind) {
            case 0:
                return "ping failed and feed back profile";
            case 1:
                return "ping success";
            default:
                throw null;
        }
    }
}
