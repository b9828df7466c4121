package unnamed;

/**
 * Mode 0 adds 10 and mode 1 adds 1 to field a of $counter. Other modes throw NullPointerException.
 */
public final class CounterIncrementLambda extends m2.x.c.j implements m2.x.b.a {
    public final Object $counter;
    public final int mode;

    public CounterIncrementLambda(int mode, Object obj) {
        super(0);
        this.mode = mode;
        this.$counter = obj;
    }

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                ((m2.x.c.s) this.$counter).a++;
                return m2.o.a;
            }
            throw null;
        }
        ((m2.x.c.s) this.$counter).a += 10;
        return m2.o.a;
    }
}
