/*
 * Builds recommended-product item views for a list. Each view gets a click callback that reports
 * the tapped product and its position to analytics.
 */
package br.com.telvania.adapter;

import android.graphics.Point;
import android.view.ViewGroup;

import br.com.telvania.api.model.product.Product;
import br.com.telvania.pdp.ProductActivity;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.view.ProductGridItemView;
import br.com.telvania.ui.view.RecommendationProductItemView;

public class RecommendationsProductsListAdapter extends BaseRecyclerViewAdapter<Product, ProductGridItemView> {

    int pos = 0;

    public RecommendationsProductsListAdapter(BaseActivity activity) {
        super(activity);
        init();
    }

    void init() {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
    }

    @Override
    protected RecommendationProductItemView onCreateItemView(ViewGroup viewGroup, int i) {
        // Every view type gets this kind of view, and the override's return type requires it to be
        // a ProductGridItemView subtype.
        RecommendationProductItemView recommendationProductItemView = new RecommendationProductItemView(activity);
        recommendationProductItemView.setGtmProductClickListener(new GTMEvents.GTMProductClickListener() {
            @Override
            public void onClick(Product product, int position) {
                // Inside the product screen, the event carries that screen's name; anywhere else
                // it uses a fixed label.
                if (activity instanceof ProductActivity)
                    GTMEvents.pushOnProductClick(activity, product, activity.screenName(), position);
                else
                    GTMEvents.pushOnProductClick(activity, product, "Inicio", position);
            }
        });
        return recommendationProductItemView;
    }
}
