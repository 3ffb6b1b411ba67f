package br.com.telvania.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import br.com.telvania.ui.view.SuggestionItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the search field's dropdown: history rows (BaseActivitySearch.SEARCH_HISTORY_PREFIX)
 * and server suggestions. BaseActivitySearch fills the list itself, so the filter only reports
 * the rows there are.
 */
public class SuggestionAdapter extends BaseAdapter implements Filterable {

    List<String> items = new ArrayList<>();

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionItemView view = convertView instanceof SuggestionItemView
                ? (SuggestionItemView) convertView : new SuggestionItemView(parent.getContext());
        return view.bind(getItem(position));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Counted on the UI thread, where the list is changed.
                results.count = getCount();
                notifyDataSetChanged();
            }
        };
    }
}
