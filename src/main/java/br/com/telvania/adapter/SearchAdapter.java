/*
 * Lays out search results from a mixed item list of banners, an Integer standing for the product
 * count, and products. Each kind maps to its own view type and view. Product views receive the
 * click listener set on the adapter.
 */
package br.com.telvania.adapter;

import android.view.View;
import android.view.ViewGroup;

import br.com.telvania.api.model.home.Banner;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.fragment.ProductsListFragment;
import br.com.telvania.ui.view.BannerView;
import br.com.telvania.ui.view.ProductCountView;
import br.com.telvania.ui.view.ProductGridItemView;

public class SearchAdapter extends BaseRecyclerViewAdapter {

    public static final int TYPE_BANNER_IMAGE = 0;
    public static final int TYPE_PRODUCT_COUNT = 1;
    public static final int TYPE_PRODUCT = 2;

    ProductsListFragment.GTMProductClickListener gtmProductClickListener;

    public SearchAdapter(BaseActivity activity) {
        super(activity);
    }

    public void setGtmProductClickListener(ProductsListFragment.GTMProductClickListener gtmProductClickListener) {
        this.gtmProductClickListener = gtmProductClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItens().get(position);
        // Items of any other class give -1, for which onCreateItemView returns null.
        return object instanceof Banner ? TYPE_BANNER_IMAGE
                : object instanceof Integer ? TYPE_PRODUCT_COUNT
                : object instanceof Product ? TYPE_PRODUCT
                : -1;
    }

    @Override
    protected View onCreateItemView(ViewGroup viewGroup, int position) {
        View view = null;
        switch (position) {
            case TYPE_BANNER_IMAGE:
                view = new BannerView(activity);
                break;
            case TYPE_PRODUCT_COUNT:
                view = new ProductCountView(activity);
                break;
            // The listener is read when the view is created, so it must be set before product
            // views are built. Views made earlier keep the previous value.
            case TYPE_PRODUCT:
                view = new ProductGridItemView(activity);
                ((ProductGridItemView) view).setGtmProductClickListener(gtmProductClickListener);
                break;
        }
        return view;
    }
}
