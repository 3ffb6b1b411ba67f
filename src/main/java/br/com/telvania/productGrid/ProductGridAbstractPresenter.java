/*
 * Shared presenter logic for one product tile: it turns the product's stamps, image and price into
 * calls on ProductGridContract.View. The stamp and price methods first hide their parts of the
 * view and then show only what the data supports. Subclasses choose stamp styling and the badge
 * price colour through the two abstract hooks, which validateProductStamps and fillPriceLabelType
 * call.
 */
package br.com.telvania.productGrid;

import android.content.Context;

import br.com.telvania.api.model.product.Image;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.product.Stamp;
import br.com.telvania.utils.Utils;

public abstract class ProductGridAbstractPresenter implements ProductGridContract.Interaction {

    protected ProductGridContract.View view;

    public ProductGridAbstractPresenter(ProductGridContract.View view) {
        this.view = view;
    }

    public void validateProductStamps(Stamp[] stamps) {
        view.hideStamps();
        if (stamps == null || stamps.length <= 0) return;

        for (int i = 0; i < stamps.length; i++) {
            // Only the first two stamps reach fillStamp: with three stamps, indices 0 and 1 are
            // filled and the third stays hidden.
            if (i < 2)
                fillStamp(i, stamps[i].getLabel());
        }
    }

    public void parseImage(Image image) {
        if (image != null // not null
                && image.getLarge() != null &&
                image.getLarge().length() != 0)
            view.loadImage(parseImage(image.getLarge()));
    }

    public void fillPriceLabelType(Product product, boolean fromCard) {
        // With no product or price, nothing is hidden either, so the view keeps what it showed
        // before.
        if (product == null || product.getPrice() == null) return;

        view.hideProductOldPrice();
        view.hidePaymentCondition();

        // A from-price wins over everything else: it is shown upper-cased with colour 0, and the
        // return skips the badge and the payment condition.
        if (view.shouldShowFromPrice() && !Utils.isNullOrEmpty(product.getPrice().getFromPrice())) {
            view.showPriceInfo(product, 0, product.getPrice().getFromPrice().toUpperCase());
            return;
        }

        boolean badgeShowed = false;

        // The badge price is shown only when the badge has a non-empty value; badgeShowed then
        // lets the card layout drop the payment condition.
        if (product.getBadge() != null && !Utils.isNullOrEmpty(product.getBadge().getValue())) {
            showPriceWithBadge(product);
            badgeShowed = true;
        }

        // if it's card and price with badge has shown, don't show price payment
        if (fromCard && badgeShowed) return;

        // show price payment
        if (!Utils.isNullOrEmpty(product.getPrice().getPayment_condition())) {
            view.showPaymentCondition(product.getPrice().getPayment_condition());
        }
    }

    public String parseImage(String imageUrl) {
        return Utils.parseImageUrl(imageUrl);
    }

    protected String getStringRLabelStamp(int idString) {
        Context context = view.getContext();
        return context.getString(idString);
    }

    public abstract void fillStamp(int i, String label);

    public abstract void showPriceWithBadge(Product product);
}
