/*
 * Base RecyclerView adapter that keeps its items in a list and leaves one layout id and a bindItem
 * method to subclasses. onCreateViewHolder inflates that layout into an ItemViewHolder. Both
 * onBindViewHolder overloads pass the holder and position to bindItem. addAll appends items and
 * reports the inserted range. Because items is public, code that edits the list directly also has
 * to send the matching change notification itself.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ItemAdapter<T> extends RecyclerView.Adapter {

  public List<T> items = new ArrayList<>();

  public LayoutInflater inflater;

  public ItemAdapter(Context context) {
    // The inflater is looked up once, here, and reused for every view the adapter creates; the
    // context itself is not kept.
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder in this class only ever returns an ItemViewHolder.
    bindItem((ItemViewHolder) holder, position);
  }

  public abstract void bindItem(ItemViewHolder viewHolder, int position);

  public abstract int getLayoutId();

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    ItemViewHolder itemHolder = (ItemViewHolder) holder;
    // Partial (payload) updates are ignored; only full binds are handled.
    if (payloads.isEmpty()) {
      bindItem(itemHolder, position);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the view itself; parent only supplies
    // the layout params for the inflated root.
    View view = inflater.inflate(getLayoutId(), parent, false);

    return new ItemViewHolder(view);
  }

  public void addAll(Collection<T> newItems) {
    // The size is read before appending so it is the first new position: with 3 items and 2 added,
    // the call is notifyItemRangeInserted(3, 2).
    int oldItemCount = items.size();
    // An empty collection makes addAll return false, so no notification is sent.
    if (items.addAll(newItems)) {
      int insertItemCount = newItems.size();
      notifyItemRangeInserted(oldItemCount, insertItemCount);
    }
  }
}
