/*
 * Finds a view by id in a fragment's view, and throws if the fragment has no view.
 */
package app.util

import android.view.View
import androidx.fragment.app.Fragment

object FragmentFindViewById : (Fragment, Int) -> View? {
    override fun invoke(fragment: Fragment, id: Int): View? = fragment.view!!.findViewById(id)
}
