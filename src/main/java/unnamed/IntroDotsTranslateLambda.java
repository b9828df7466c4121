/*
 * Resizes and moves an IntroDotsView's transition dot from positionOffset. Mode 0 only widens the
 * dot and leaves translationX as it was; mode 1 places the dot from the view's currentPosition and
 * narrows it.
 */
package unnamed;

import com.syvonix.connect.view.widget.IntroDotsView;

public final class IntroDotsTranslateLambda extends m2.x.c.j implements m2.x.b.a {
    public final float $positionOffset;
    public final Object $this_apply;
    public final int mode;

    public IntroDotsTranslateLambda(int mode, float f, Object obj) {
        super(0);
        this.mode = mode;
        this.$positionOffset = f;
        this.$this_apply = obj;
    }

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                double d = (((double) this.$positionOffset) - 0.5d) * 2.0d;
                double shift = d * ((double) (IntroDotsView.readDotWidth((IntroDotsView) this.$this_apply) + IntroDotsView.readDotSpace((IntroDotsView) this.$this_apply)));
                // Translation is centDis times currentPosition plus shift, so currentPosition must
                // already hold the right index. For example, offset 1.0 with width 10 and space 6
                // gives shift 16 and width 26-16 = 10.
                IntroDotsView.readDotTrans((IntroDotsView) this.$this_apply).setTranslationX((float) ((IntroDotsView.readDotCentDis((IntroDotsView) this.$this_apply) * ((IntroDotsView) this.$this_apply).currentPosition) + shift));
                IntroDotsView.applyTransDotWidth((IntroDotsView) this.$this_apply, (int) (((double) ((IntroDotsView.readDotWidth((IntroDotsView) this.$this_apply) + IntroDotsView.readDotWidth((IntroDotsView) this.$this_apply)) + IntroDotsView.readDotSpace((IntroDotsView) this.$this_apply))) - shift));
                return m2.o.a;
            }
            throw null;
        }
        float width = ((float) IntroDotsView.readDotWidth((IntroDotsView) this.$this_apply)) + (this.$positionOffset * 2 * ((float) (IntroDotsView.readDotSpace((IntroDotsView) this.$this_apply) + IntroDotsView.readDotWidth((IntroDotsView) this.$this_apply))));
        IntroDotsView.applyTransDotWidth((IntroDotsView) this.$this_apply, (int) width);
        return m2.o.a;
    }
}
