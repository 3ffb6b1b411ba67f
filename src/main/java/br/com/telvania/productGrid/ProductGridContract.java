/*
 * Contract between the product grid presenters and the tile view: presenters decide what to show
 * and call View. Interaction has no members and only serves as the presenter's type.
 */
package br.com.telvania.productGrid;

import android.content.Context;

import br.com.telvania.api.model.product.Product;

public interface ProductGridContract {

    interface View {

        Context getContext();

        void loadImage(String image);

        void hideProductOldPrice();

        void hidePaymentCondition();

        void showPaymentCondition(String paymentCondition);

        void hideStamps();

        void showPriceInfo(Product product, int priceColor, String messageWithBadge);

        void showStamp(int position, String labelStamp, int textColor, int colorBg);

        boolean shouldShowFromPrice();

    }

    interface Interaction {
    }
}
