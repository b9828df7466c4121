package j2.backpress;

import androidx.activity.OnBackPressedDispatcher;

import support.component.ComponentOwner;

public interface OnBackPressedOwner extends ComponentOwner {

    /**
     * The AndroidX dispatcher that back-press callbacks for this owner are registered with.
     */
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
