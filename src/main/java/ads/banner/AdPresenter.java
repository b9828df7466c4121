/*
 * Declares the view side of banner display: the lifecycle calls carry the activity's state, start
 * and cancel switch showing on and off, and attach receives a loader's finished view.
 */
package ads.banner;

import android.view.View;

/**
 * A view that shows banner and native ads for one placement (AdBanner), driven by BannerLoader
 * through its activity's lifecycle. A Java interface, so Kotlin callers may read placementId as a
 * property.
 */
public interface AdPresenter {
    /** True when the small template fits this view. */
    boolean isReady();

    String getPlacementId();

    /** Shows the view the loader made. */
    void attach(View view, AdLoader2<?> loader);

    /** Stops showing until start. */
    void cancel();

    /** True when a new ad may be shown. */
    boolean isCoolingDown();

    void onDestroy();

    void onPause();

    void onResume();

    void start();
}
