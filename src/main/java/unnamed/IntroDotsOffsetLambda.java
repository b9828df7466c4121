/*
 * Places and sizes the transition dot of an IntroDotsView for index i from positionOffset, reading
 * dot width, spacing and centre distance through the view's static accessors. Mode 0 keeps the dot
 * at index i and widens it; mode 1 shifts it and narrows it.
 */
package unnamed;

import com.syvonix.connect.view.widget.IntroDotsView;

public final class IntroDotsOffsetLambda extends m2.x.c.j implements m2.x.b.a {
    public final int $i;
    public final float $positionOffset;
    public final Object $this_apply;
    public final int mode;

    public IntroDotsOffsetLambda(int mode, float f, int i, Object obj) {
        super(0);
        this.mode = mode;
        this.$positionOffset = f;
        this.$i = i;
        this.$this_apply = obj;
    }

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                // With width 10, space 6 and offset 0.75: d is 0.5 and shift is 8, so translation
                // is centDis*i+8 and the width is 10+10+6-8 = 18. At offset 0.5 shift is 0 and the
                // width is 26.
                double d = (((double) this.$positionOffset) - 0.5d) * 2.0d;
                double shift = d * ((double) (IntroDotsView.readDotWidth((IntroDotsView) this.$this_apply) + IntroDotsView.readDotSpace((IntroDotsView) this.$this_apply)));
                IntroDotsView.readDotTrans((IntroDotsView) this.$this_apply).setTranslationX((float) ((IntroDotsView.readDotCentDis((IntroDotsView) this.$this_apply) * this.$i) + shift));
                IntroDotsView.applyTransDotWidth((IntroDotsView) this.$this_apply, (int) (((double) ((IntroDotsView.readDotWidth((IntroDotsView) this.$this_apply) + IntroDotsView.readDotWidth((IntroDotsView) this.$this_apply)) + IntroDotsView.readDotSpace((IntroDotsView) this.$this_apply))) - shift));
                return m2.o.a;
            }
            throw null;
        }
        // The same figures at offset 0.5 give 10 + 0.5*2*16 = 26, which matches mode 1 at that
        // offset, so the width does not jump between the two formulas.
        float width = ((float) IntroDotsView.readDotWidth((IntroDotsView) this.$this_apply)) + (this.$positionOffset * 2 * ((float) (IntroDotsView.readDotSpace((IntroDotsView) this.$this_apply) + IntroDotsView.readDotWidth((IntroDotsView) this.$this_apply))));
        IntroDotsView.readDotTrans((IntroDotsView) this.$this_apply).setTranslationX((float) (IntroDotsView.readDotCentDis((IntroDotsView) this.$this_apply) * this.$i));
        IntroDotsView.applyTransDotWidth((IntroDotsView) this.$this_apply, (int) width);
        return m2.o.a;
    }
}
