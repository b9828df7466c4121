/*
 * Declares a screen type that exposes the Activity that referral callbacks need.
 */
package app.referral.ui

import android.app.Activity

/** A screen that hands its activity to the referral callbacks. */
interface ActivityHolder {
    val activity: Activity
}
