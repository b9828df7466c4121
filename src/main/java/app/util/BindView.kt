/*
 * Lets a view, activity, dialog, fragment or view holder declare view fields by id. Each receiver
 * type passes its own lookup to required, which builds the delegate.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty

/**
 * View lookups by id as read-only delegates, found on first read and cached (LazyValue).
 */
fun <V : View> View.bindView(id: Int): ReadOnlyProperty<View, V> = required(id) { view: View, i -> view.findViewById(i) }
fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = required(id) { act: Activity, i -> act.findViewById(i) }
fun <V : View> Dialog.bindView(id: Int): ReadOnlyProperty<Dialog, V> = required(id, DialogFindViewById)
fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> = required(id, FragmentFindViewById)
fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
    required(id) { holder: RecyclerView.ViewHolder, i -> holder.itemView.findViewById(i) }

/**
 * The cast to V is unchecked, so a wrong view type surfaces as ClassCastException where the value
 * is used. A missing id throws IllegalStateException naming the id and the property.
 */
@Suppress("UNCHECKED_CAST")
private fun <T, V : View> required(id: Int, finder: (T, Int) -> View?) =
    LazyValue { t: T, property -> finder(t, id) as V? ?: throw IllegalStateException("View ID $id for '${property.name}' not found.") }
