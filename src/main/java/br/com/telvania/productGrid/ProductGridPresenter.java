/*
 * Concrete product grid presenter that styles stamps and badge prices with app resources. Stamp
 * labels are upper-cased and compared with localized stamp strings to choose text and background
 * colours, and badge strength picks a red or orange price colour.
 */
package br.com.telvania.productGrid;

import br.com.telvania.R;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.utils.Utils;

public class ProductGridPresenter extends ProductGridAbstractPresenter {

    public static final String BADGE_DISCOUNT_STRENGTH_HIGH = "high";

    public ProductGridPresenter(ProductGridContract.View view) {
        super(view);
    }

    @Override
    public void fillStamp(int position, String stamp) {
        // An empty label draws nothing, so its slot stays hidden from validateProductStamps.
        if (Utils.isNullOrEmpty(stamp)) return;

        stamp = stamp.toUpperCase();

        String launchStamp = getStringRLabelStamp(R.string.product_launch_stamp);
        String collStamp = getStringRLabelStamp(R.string.product_collection_stamp);
        String zattStamp = getStringRLabelStamp(R.string.product_telvania_stamp);
        String unavailableStamp = getStringRLabelStamp(R.string.product_unavailable_stamp);
        String blackStamp = getStringRLabelStamp(R.string.product_black_stamp);
        String personalizeStamp = getStringRLabelStamp(R.string.product_personalize_stamp);

        // The personalize stamp is never drawn; returning here leaves its slot hidden.
        if (stamp.equalsIgnoreCase(personalizeStamp)) return;

        // These defaults apply to any label that matches none of the branches below: white text on
        // the default background.
        int textColor = R.color.white;
        int colorBg = R.color.color_default_stamp_bg;
        if (stamp.equalsIgnoreCase(launchStamp)) {
            colorBg = R.color.color_launch_stamp_bg;
        } else if (stamp.equalsIgnoreCase(collStamp)) {
            colorBg = R.color.color_collection_stamp_bg;
        } else if (stamp.equalsIgnoreCase(zattStamp)) {
            colorBg = R.color.color_telvania_stamp_bg;
        } else if (stamp.equalsIgnoreCase(unavailableStamp)) {
            colorBg = R.color.color_unavailable_stamp_bg;
        } else if (stamp.contains(blackStamp)) {
            textColor = R.color.color_text_black_stamp_bg;
            colorBg = R.color.color_black_stamp_bg;
        }
        view.showStamp(position, stamp, textColor, colorBg);
    }

    @Override
    public void showPriceWithBadge(Product product) {
        int colorRed = R.color.color_red_CC1919;
        int colorOrange = R.color.color_orange_FF6900;
        // Only strength "high", in any case, gives red; a null, empty or other strength falls back
        // to orange, and no message is passed.
        if (!Utils.isNullOrEmpty(product.getBadge().getStrength()) &&
                product.getBadge().getStrength().equalsIgnoreCase(BADGE_DISCOUNT_STRENGTH_HIGH)) {
            view.showPriceInfo(product, colorRed, null);
        } else {
            view.showPriceInfo(product, colorOrange, null);
        }
    }
}
