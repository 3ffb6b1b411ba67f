/*
 * Restyles a product grid tile for a horizontal recommendation row. After the parent's bind has
 * filled in the product, the tile's background drawable is replaced by a plain white color, its
 * padding is removed, and the image box and tile width become one fixed square size. Only the
 * first item in the row gets the edge margin on its left side.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import br.com.telvania.R;
import br.com.telvania.api.model.product.Product;

public class RecommendationProductItemView extends ProductGridItemView {

    public RecommendationProductItemView(Context context) {
        super(context);
    }

    public RecommendationProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(Product data, int position) {
        super.bind(data, position);
        fillLayout(position);
    }

    /**
     * The casts assume containerImage sits inside a LinearLayout and productItem inside a
     * FrameLayout; any other parent type throws ClassCastException here.
     */
    private void fillLayout(int position){

        productItem.setBackgroundResource(0);
        productItem.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        // getDimension returns pixels as a float, and the int cast drops the fraction.
        int imageSize = (int) getResources().getDimension(R.dimen.recommendation_img_size);
        int edgeMargin = (int) getResources().getDimension(R.dimen.recommendation_edge_margin);
        int topMargin = (int) getResources().getDimension(R.dimen.recommendation_margin_top);
        int horizontalMargin = (int) getResources().getDimension(R.dimen.recommendation_margin_left);
        int bottomMargin = 0;

        LinearLayout.LayoutParams productImageParams = (LinearLayout.LayoutParams) containerImage.getLayoutParams();
        FrameLayout.LayoutParams productItemParams = (FrameLayout.LayoutParams) productItem.getLayoutParams();

        productImageParams.height = imageSize;
        productImageParams.width = imageSize;
        productItemParams.width = imageSize;
        productItem.setPadding(0, 0, 0, 0);

        // For position 0 the margins are edgeMargin on the left and horizontalMargin on the right;
        // every later item uses horizontalMargin on both sides, so two neighbours sit 2 ×
        // horizontalMargin apart.
        if (position == 0) {
            productItemParams.setMargins(edgeMargin, topMargin, horizontalMargin, bottomMargin);
        } else {
            productItemParams.setMargins(horizontalMargin, topMargin, horizontalMargin, bottomMargin);
        }

        // The params objects were changed in place, and setting them back asks the view to lay out
        // again so the new sizes and margins take effect.
        containerImage.setLayoutParams(productImageParams);
        productItem.setLayoutParams(productItemParams);
    }
}
