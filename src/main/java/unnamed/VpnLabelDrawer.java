/*
 * Draws a tip bubble onto a Canvas for a VpnConnectView, with the view as target and the canvas as
 * extra. Variant 0 draws one line taken from field a of the view's tipText, and variant 1 draws
 * two lines from its fields a and h. Both measure the text with the view's tip paint and place a
 * rounded rectangle so that its bottom sits one head margin above 43/130 of the view height. They
 * then draw a small downward triangle under it in the same translucent colour and centre the text
 * inside.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.syvonix.connect.view.widget.VpnConnectView;

public final class VpnLabelDrawer extends m2.x.c.j implements m2.x.b.a {
    public final int variant;
    public final Object target;
    public final Object extra;

    public VpnLabelDrawer(int i, Object obj, Object obj2) {
        super(0);
        this.variant = i;
        this.target = obj;
        this.extra = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                // Single-line tip bubble above the connect button
                VpnConnectView view = (VpnConnectView) this.target;
                Canvas canvas = (Canvas) this.extra;
                // tipText field a must hold a non-null String, or text.length() throws.
                String text = (String) view.tipText.a;
                Rect rect = new Rect();
                // getTextBounds fills rect with the tight glyph bounds, so width and height come
                // from its edges; for example left 1 and right 121 give a width of 120.
                VpnConnectView.tipPaintOf(view).getTextBounds(text, 0, text.length(), rect);
                int textWidth = rect.right - rect.left;
                int textHeight = rect.bottom - rect.top;
                float two = 2;
                float centerX = view.getWidth() / two;
                // For a view 1300 px tall, anchorY is 1300 * 43 / 130 = 430.
                float anchorY = (float) view.getHeight() * 43 / 130;
                // textWidth / 2 is integer division, so an odd width like 121 gives 60 and the
                // bubble's middle falls half a pixel right of centerX.
                float left = centerX - textWidth / 2 - VpnConnectView.tipMarginHorizontalOf(view);
                float bottomLimit = anchorY - VpnConnectView.tipMarginVertialOf(view) - VpnConnectView.tipMarginHeadOf(view);
                float contentHeight = textHeight;
                // With anchorY 430, vertical margin 10, head 20 and text height 30: bottomLimit is
                // 400, top is 360, and the rect bottom is 360 + 30 + 20 = 410, one head above
                // anchorY.
                float top = bottomLimit - contentHeight - VpnConnectView.tipMarginVertialOf(view);
                RectF rectF = new RectF(left, top, textWidth + left + VpnConnectView.tipMarginHorizontalOf(view) * 2,
                        contentHeight + top + VpnConnectView.tipMarginVertialOf(view) * 2);
                // setColor also replaces the alpha, so it must run before setAlpha(50); swapping
                // the two lines would draw an opaque bubble.
                VpnConnectView.tipBgPaintOf(view).setColor(VpnConnectView.tipColorOf(view));
                VpnConnectView.tipBgPaintOf(view).setAlpha(50);
                // The vertical margin serves as both corner radii.
                canvas.drawRoundRect(rectF, VpnConnectView.tipMarginVertialOf(view), VpnConnectView.tipMarginVertialOf(view),
                        VpnConnectView.tipBgPaintOf(view));
                Path path = new Path();
                // The triangle is head wide, centred on centerX at the rect bottom, and points
                // down by half the head, so with head 20 and bottom 410 its tip is at 420.
                path.moveTo(centerX - VpnConnectView.tipMarginHeadOf(view) / 2, rectF.bottom);
                path.lineTo(centerX, rectF.bottom + VpnConnectView.tipMarginHeadOf(view) / 2);
                path.lineTo(centerX + VpnConnectView.tipMarginHeadOf(view) / 2, rectF.bottom);
                canvas.drawPath(path, VpnConnectView.tipBgPaintOf(view));
                Paint.FontMetrics fontMetrics = VpnConnectView.tipPaintOf(view).getFontMetrics();
                // Subtracting half of top plus bottom centres the glyphs vertically on the rect;
                // for example top -28 and bottom 8 put the baseline 10 px below the centre.
                float baseline = rectF.centerY() - (fontMetrics.top + fontMetrics.bottom) / two;
                // x is the rect's middle, so the text is centred only if the tip paint uses centre
                // alignment.
                canvas.drawText(text, rectF.centerX(), baseline, VpnConnectView.tipPaintOf(view));
                break;
            }
            case 1: {
                // Two-line tip bubble above the connect button
                VpnConnectView view = (VpnConnectView) this.target;
                Canvas canvas = (Canvas) this.extra;
                m2.g lines = view.tipText;
                String firstLine = (String) lines.a;
                // Field h supplies the second line; both fields must be non-null Strings.
                String secondLine = (String) lines.h;
                Rect rect = new Rect();
                Rect rect2 = new Rect();
                VpnConnectView.tipPaintOf(view).getTextBounds(firstLine, 0, firstLine.length(), rect);
                VpnConnectView.tipPaintOf(view).getTextBounds(secondLine, 0, secondLine.length(), rect2);
                // The bubble width comes from the wider of the two lines.
                int max = Math.max(rect.right - rect.left, rect2.right - rect2.left);
                // lineHeight is the integer average of the two heights, e.g. 30 and 25 give 27,
                // and the gap is half of that, 13.
                int lineHeight = (rect.bottom - rect.top + rect2.bottom - rect2.top) / 2;
                int lineGap = lineHeight / 2;
                float two = 2;
                float centerX = view.getWidth() / two;
                float anchorY = (float) view.getHeight() * 43 / 130;
                float left = centerX - max / 2 - VpnConnectView.tipMarginHorizontalOf(view);
                float bottomLimit = anchorY - VpnConnectView.tipMarginVertialOf(view) - VpnConnectView.tipMarginHeadOf(view);
                // With lineHeight 27 and gap 13, the content is 27 * 2 + 13 = 67 px high; the rect
                // is then placed as in variant 0.
                float contentHeight = lineHeight * 2 + lineGap;
                float top = bottomLimit - contentHeight - VpnConnectView.tipMarginVertialOf(view);
                RectF rectF = new RectF(left, top, max + left + VpnConnectView.tipMarginHorizontalOf(view) * 2,
                        contentHeight + top + VpnConnectView.tipMarginVertialOf(view) * 2);
                VpnConnectView.tipBgPaintOf(view).setColor(VpnConnectView.tipColorOf(view));
                VpnConnectView.tipBgPaintOf(view).setAlpha(50);
                canvas.drawRoundRect(rectF, VpnConnectView.tipMarginVertialOf(view), VpnConnectView.tipMarginVertialOf(view),
                        VpnConnectView.tipBgPaintOf(view));
                Path path = new Path();
                path.moveTo(centerX - VpnConnectView.tipMarginHeadOf(view) / 2, rectF.bottom);
                path.lineTo(centerX, rectF.bottom + VpnConnectView.tipMarginHeadOf(view) / 2);
                path.lineTo(centerX + VpnConnectView.tipMarginHeadOf(view) / 2, rectF.bottom);
                canvas.drawPath(path, VpnConnectView.tipBgPaintOf(view));
                Paint.FontMetrics fontMetrics = VpnConnectView.tipPaintOf(view).getFontMetrics();
                // Lines stack upward from the rect bottom minus the vertical margin: the second
                // line takes the lowest lineHeight, then comes the gap, then the first line.
                float secondBottom = rectF.bottom - VpnConnectView.tipMarginVertialOf(view);
                float lineHeightF = lineHeight;
                float secondTop = secondBottom - lineHeightF;
                float firstBottom = secondTop - lineGap;
                float textCenterOffset = (fontMetrics.top + fontMetrics.bottom) / two;
                // Each line is centred in its own slot with the same font-metric offset; with
                // secondBottom 400, the slots run 373 to 400 and 333 to 360.
                canvas.drawText(firstLine, rectF.centerX(), (firstBottom + (firstBottom - lineHeightF)) / two - textCenterOffset,
                        VpnConnectView.tipPaintOf(view));
                canvas.drawText(secondLine, rectF.centerX(), (secondBottom + secondTop) / two - textCenterOffset,
                        VpnConnectView.tipPaintOf(view));
                break;
            }
            default:
                // Other variants throw NullPointerException.
                throw null;
        }
        return m2.o.a;
    }
}
