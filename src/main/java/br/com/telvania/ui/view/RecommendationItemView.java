/*
 * Shows one titled horizontal row of recommended products. init inflates the layout, registers the
 * list with LongPressWrapper as a scrollable, and creates a single adapter; the context must be a
 * BaseActivity for that cast. bind sets the title, attaches a horizontal wrap-content layout
 * manager and replaces the adapter's items with the recommendation's products, returning this so
 * it can be chained.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.adapter.RecommendationsProductsListAdapter;
import br.com.telvania.adapter.WrapContentLayoutManager;
import br.com.telvania.api.model.home.Recommendation;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.view.longpress.LongPressWrapper;

public class RecommendationItemView extends RelativeLayout {

    RecommendationsProductsListAdapter adapter;
    private Recommendation recommendation;

    TextView recommendationTitle;
    RecyclerView itemsList;

    public RecommendationItemView(Context context) {
        this(context, null);
    }

    public RecommendationItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public RecommendationItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater layInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layInflater.inflate(R.layout.view_pdp_recommendation, this, true);
        recommendationTitle = (TextView) findViewById(R.id.recommendation_title);
        itemsList = (RecyclerView) findViewById(R.id.recommendation_list);
        // Registered once, when the view is created, not on each bind.
        LongPressWrapper.addScrollable(itemsList);
        adapter = new RecommendationsProductsListAdapter((BaseActivity)getContext());
    }

    /**
     * Safe to repeat on a reused view: clear before addAll keeps an earlier recommendation's
     * products from lingering, though a new layout manager is created on every call.
     */
    public RecommendationItemView bind(Recommendation data) {
        recommendation = data;
        recommendationTitle.setText(recommendation.getLabel());

        LinearLayoutManager layoutManager = new WrapContentLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        itemsList.setLayoutManager(layoutManager);
        itemsList.setFocusable(false);
        itemsList.setAdapter(adapter);
        itemsList.setHasFixedSize(false);
        adapter.clear();
        adapter.addAll(recommendation.getProducts());
        return this;
    }

    /**
     * Returns the same list that init passed to LongPressWrapper.addScrollable.
     */
    public RecyclerView getScrollable() {
        return itemsList;
    }
}
