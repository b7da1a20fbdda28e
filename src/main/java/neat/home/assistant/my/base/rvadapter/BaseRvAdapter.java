/*
 * Holds the rows in its own list and leaves holder creation and binding to
 * onCreateDefaultViewHolder and onBindDefaultViewHolder in subclasses. Each change method edits
 * the list and then sends the matching notify call, so RecyclerView updates exact ranges. Click
 * and long-click listeners are attached once per holder and look up the position at tap time.
 */
package neat.home.assistant.my.base.rvadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. Each row view carries its holder as tag; row taps
 * and long presses go to the listeners with the adapter position.
 */
public class BaseRvAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * getItems returns this list itself, so edits made through it send no notifications.
     */
    private final List<T> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public BaseRvAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Subclasses must override this; a null holder fails at holder.itemView in onCreateViewHolder.
     */
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, T item, int position) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = onCreateDefaultViewHolder(parent, viewType);
        // Lets code that holds only the row view get back its holder.
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so it stays right after inserts and removals; it is
                // NO_POSITION while the row is being removed. itemId is RecyclerView.NO_ID unless
                // stable ids are set up.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(position, holder.getItemId());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemLongClickListener == null || position == RecyclerView.NO_POSITION) {
                    // Returning false leaves the long press unconsumed, so the view treats it as
                    // not handled.
                    return false;
                }
                onItemLongClickListener.onLongClick(position, holder.getItemId());
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getItem yields null for an out-of-range position, so binders should allow a null item.
        onBindDefaultViewHolder(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        // e.g. with 3 items, positions 0 to 2 return items, while -1 or 3 return null instead of
        // throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * A null list just empties the adapter; every row is redrawn.
     */
    public void resetItem(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        // e.g. 5 items plus a list of 2 inserts at 5 and notifies the range (5, 2).
        addItems(items.size(), list);
    }

    /**
     * position must lie in 0..size, or List.addAll throws IndexOutOfBoundsException.
     */
    public void addItems(int position, List<T> list) {
        if (list != null) {
            items.addAll(position, list);
            notifyItemRangeInserted(position, list.size());
        }
    }

    public void removeItems(int position, List<T> list) {
        if (list != null) {
            // Only list.size() is used, not its contents; e.g. position 2 with a list of 3 removes
            // indices 2 to 4.
            items.subList(position, position + list.size()).clear();
            notifyItemRangeRemoved(position, list.size());
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Only notifies, so the item must already have been changed in place.
     */
    public void updateItem(int position) {
        notifyItemChanged(position);
    }

    public void updateItems(int position, int count) {
        notifyItemRangeChanged(position, count);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, long itemId);
    }

    public interface OnItemLongClickListener {
        void onLongClick(int position, long itemId);
    }
}
