/*
 * A lifecycle owner that also exposes an AndroidX OnBackPressedDispatcher to its users.
 */
package j2.backpress;

import androidx.activity.OnBackPressedDispatcher;

import androidx.lifecycle.LifecycleOwner;

public interface OnBackPressedOwner extends LifecycleOwner {

    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
