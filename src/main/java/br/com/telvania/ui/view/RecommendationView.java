/*
 * Shows one recommendation as an uppercase title above a horizontally scrolling list of its
 * products. Every constructor runs init, which inflates the layout and finds the content
 * container, the title and the list. bind then takes a Recommendation, builds a new adapter tied
 * to the hosting activity, sets up the list, fills the adapter with the recommendation's products
 * and makes the content visible. getScrollable hands the list to callers that need to react to its
 * scrolling.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.adapter.RecommendationsProductsListAdapter;
import br.com.telvania.adapter.WrapContentLayoutManager;
import br.com.telvania.api.model.home.Recommendation;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.view.longpress.LongPressWrapper;

public class RecommendationView extends RelativeLayout {

    RecommendationsProductsListAdapter adapter;

    TextView recommendationTitle;

    RecyclerView recommendationList;

    private LinearLayout contentRecommendations;

    private Recommendation recommendation;

    public RecommendationView (Context context) {
        this(context, null);
    }

    public RecommendationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain to this one, so init runs exactly once on each
     * construction path.
     */
    public RecommendationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RecommendationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_recommendation, this, true);

        contentRecommendations = (LinearLayout) findViewById(R.id.content_recommendations);
        recommendationTitle = (TextView) findViewById(R.id.recommendation_title);
        recommendationList = (RecyclerView) findViewById(R.id.recommendation_list);
    }

    /**
     * Each call builds a new adapter and layout manager, so rebinding drops the list's earlier
     * scroll state. The context must be a BaseActivity or the cast throws, and getLabel must not
     * return null because toUpperCase is called on it.
     */
    public RecommendationView bind(Recommendation recommendation) {

        this.recommendation = recommendation;
        adapter = new RecommendationsProductsListAdapter((BaseActivity) getContext());

        LongPressWrapper.addScrollable(recommendationList);

        recommendationList.setVisibility(VISIBLE);
        recommendationTitle.setVisibility(VISIBLE);

        recommendationTitle.setText(recommendation.getLabel().toUpperCase());

        // Horizontal orientation with reverse layout off lays the products out left to right in
        // list order.
        recommendationList.setLayoutManager(new WrapContentLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recommendationList.setFocusable(false);
        recommendationList.setAdapter(adapter);
        // With fixed size off, the RecyclerView measures itself again whenever its content
        // changes, which the wrap-content layout manager relies on.
        recommendationList.setHasFixedSize(false);

        adapter.clear();
        // The products go into the adapter after it is attached, so the list is populated from the
        // recommendation's product list in its given order.
        adapter.addAll(recommendation.getProducts());

        contentRecommendations.setVisibility(VISIBLE);

        return this;
    }

    /**
     * Returns the same RecyclerView that bind configures.
     */
    public RecyclerView getScrollable() {
        return recommendationList;
    }
}
