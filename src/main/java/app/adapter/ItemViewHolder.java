/*
 * Caches child view lookups for each holder. findView searches itemView only the first time an id
 * is asked for and keeps the result in a SparseArray, so later binds of a recycled holder skip
 * findViewById.
 */
package app.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

  public SparseArray<View> views = new SparseArray<>();

  public ItemViewHolder(View itemView) {
    super(itemView);
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T findView(int viewId) {
    View view = views.get(viewId);
    // A lookup that found nothing is stored as null and reads back as null, so that id is searched
    // again on every call.
    if (view == null) {
      view = itemView.findViewById(viewId);
      views.put(viewId, view);
    }
    return (T) view;
  }
}
