/*
 * Callbacks the main presenters use to reach the screen: its activity, navigation, pay upgrade and
 * rating.
 */
package app.main.present

import com.syvonix.connect.view.MainActivity

interface MainView {
    fun getActivity(): MainActivity
    fun refreshNavigation()
    fun showPayUpgrade()
    fun setRating(rating : Int)
}
