package br.com.telvania.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.com.telvania.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps the items in a list; subclasses only create the item views, which bind their item when
 * they implement ViewWrapper.Binder (a view that doesn't, such as a loading row, is left as is).
 */
public abstract class BaseRecyclerViewAdapter<T, V extends View> extends RecyclerView.Adapter<ViewWrapper<V>> {

    protected BaseActivity activity;
    private final List<T> items = new ArrayList<>();

    public BaseRecyclerViewAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * viewType is what getItemViewType returned for the item.
     */
    protected abstract V onCreateItemView(ViewGroup parent, int viewType);

    @Override
    public ViewWrapper<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewWrapper<>(onCreateItemView(parent, viewType));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewWrapper<V> holder, int position) {
        if (holder.getView() instanceof ViewWrapper.Binder) {
            ((ViewWrapper.Binder<T>) holder.getView()).bind(items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItens() {
        return items;
    }

    public void add(T item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addAll(Collection<? extends T> newItems) {
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public void remove(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
