/*
 * Adds to a shared Kotlin IntRef counter, 10 in mode 0 and 1 in mode 1, so any caller holding the
 * same IntRef sees the new total.
 */
package unnamed;

public final class CounterIncrementLambda extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final Object $counter;
    public final int mode;

    public CounterIncrementLambda(int mode, Object obj) {
        super(0);
        this.mode = mode;
        this.$counter = obj;
    }

    @Override
    public final kotlin.Unit invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                ((kotlin.jvm.internal.Ref.IntRef) this.$counter).element++;
                return kotlin.Unit.INSTANCE;
            }
            // Other modes throw NullPointerException and leave the counter unchanged.
            throw null;
        }
        ((kotlin.jvm.internal.Ref.IntRef) this.$counter).element += 10;
        return kotlin.Unit.INSTANCE;
    }
}
