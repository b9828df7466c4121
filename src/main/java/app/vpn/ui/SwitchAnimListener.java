/*
 * On each ValueAnimator frame, copies the animated value into the SwitchEx's pressAlpha field and
 * invalidates the view so it redraws.
 */
package app.vpn.ui;

import android.animation.ValueAnimator;

import com.syvonix.connect.view.widget.SwitchEx;

public class SwitchAnimListener implements ValueAnimator.AnimatorUpdateListener {
  public final SwitchEx switchView;

  public SwitchAnimListener(SwitchEx switchView) {
    this.switchView = switchView;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // The cast requires an animator that produces Integer values; any other value type throws
    // ClassCastException.
    switchView.pressAlpha = (Integer) animation.getAnimatedValue();
    switchView.invalidate();
  }
}
