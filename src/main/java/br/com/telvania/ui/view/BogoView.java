/*
 * Shows a buy-one-get-one product summary, its image and a line with its name and selected
 * attributes, in one of three modes. Callers chain setProduct and a mode method, then call bind.
 * bind inflates the layout on first use, fills the text and image, and makes the view visible.
 * Only PDP mode uses its own layout and opens an informational dialog on tap; cart and summary
 * share the default layout and have no click action.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.telvania.R;
import br.com.telvania.api.model.product.Attribute;
import br.com.telvania.api.model.product.AttributeItem;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.utils.Utils;

import com.squareup.picasso.Picasso;

public class BogoView extends RelativeLayout {

    private View mRoot;
    private Product mProduct;

    /**
     * Defaults to LAYOUT_TYPE_PDP (0) when no mode method is called.
     */
    int mBogoType;

    public static final int LAYOUT_TYPE_PDP = 0;
    public static final int LAYOUT_TYPE_CART = 1;
    public static final int LAYOUT_TYPE_SUMMARY = 2;

    public BogoView(Context context) {
        this(context, null);
    }

    public BogoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BogoView setProduct(Product product) {
        mProduct = product;
        return this;
    }

    public BogoView pdp(){
        mBogoType = LAYOUT_TYPE_PDP;
        return this;
    }

    public BogoView cart(){
        mBogoType = LAYOUT_TYPE_CART;
        return this;
    }

    public BogoView summary(){
        mBogoType = LAYOUT_TYPE_SUMMARY;
        return this;
    }

    /**
     * setProduct must come first, since the product is read here without a null check.
     */
    public void bind() {

        int layoutRs = R.layout.view_bogo;

        switch (mBogoType){
            case LAYOUT_TYPE_PDP:
                layoutRs = R.layout.view_bogo_pdp;
                break;
        }

        // The layout is inflated once and kept, so the layout chosen at the first bind stays even
        // if the mode changes later.
        if (mRoot == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRoot = inflater.inflate(layoutRs, this, true);
        }

        ((CustomFontTextView) findViewById(R.id.bogo_view_detail)).setText(getProductDetail());

        // Falls back to the product's images field and stores it on the product itself, so later
        // reads see it.
        if (mProduct.getImage() == null) {
            mProduct.setImage(mProduct.getImages());
        }

        if (mProduct.getImage() != null) {
            Picasso.with(getContext()).load(Utils.parseImageUrl(mProduct.getImage().getLarge())).into((ImageView) findViewById(R.id.bogo_view_image));
        }

        setVisibility(VISIBLE);

        if (mBogoType==LAYOUT_TYPE_PDP) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    GenericDialog.Builder mAddCartSuccessDialog = new GenericDialog.Builder();
                    mAddCartSuccessDialog.setDescription(getContext().getString(R.string.bogo_message_info));
                    mAddCartSuccessDialog.setPositiveText(getContext().getString(R.string.bogo_alert_ok), null);
                    // The cast requires the view's context to be a BaseActivity.
                    mAddCartSuccessDialog.build(false).show((BaseActivity) getContext());
                }
            });
        }else{
            setOnClickListener(null);
        }
    }

    /**
     * Example: name "Tee" with selected color "Blue" builds "Tee, " plus the formatted color text
     * and ", ". The last two characters are then cut, leaving no trailing separator. With no
     * selected items the result is just the name, and selected items of other attribute types add
     * nothing.
     */
    public String getProductDetail() {
        StringBuilder sb = new StringBuilder();

        sb.append(mProduct.getName()).append(", ");

        for (Attribute attr : mProduct.getAttributes()) {
            for (AttributeItem attrItem : attr.getItems()) {
                if (attrItem.isSelected()) {
                    switch (attr.getType()) {
                        case Attribute.TYPE_COLOR:
                            sb.append(getResources().getString(R.string.bogo_type_color ,attrItem.getLabel())).append(", ");
                            break;
                        case Attribute.TYPE_SIZE:
                            sb.append(getResources().getString(R.string.bogo_type_size,attrItem.getLabel())).append(", ");
                            break;
                        case Attribute.TYPE_VOLUME:
                            sb.append(getResources().getString(R.string.bogo_type_volume,attrItem.getLabel())).append(", ");
                            break;

                        case Attribute.TYPE_FLAVOR:
                            sb.append(getResources().getString(R.string.bogo_type_flavor,attrItem.getLabel())).append(", ");
                            break;

                    }
                }
            }
        }

        String description = sb.toString();
        return description.substring(0, description.length() - 2);
    }
}
