package br.com.telvania.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one item view of a BaseRecyclerViewAdapter; the view binds its own data.
 */
public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {

    private final V view;

    public ViewWrapper(V view) {
        super(view);
        this.view = view;
    }

    public V getView() {
        return view;
    }

    /**
     * Implemented by the item views: shows the item at the position.
     */
    public interface Binder<T> {
        void bind(T data, int position);
    }
}
