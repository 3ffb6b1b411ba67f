/*
 * Shows one brand banner image, loaded by Picasso with a default placeholder, and opens
 * SearchActivity when the image is tapped. init inflates the layout into this view and caches the
 * ImageView, so both constructors call it before bind can run. bind comes through
 * ViewWrapper.Binder and sets a new click listener on every call, so a recycled view opens the
 * banner it was last bound to.
 */
package br.com.telvania.dynamicHome;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import br.com.telvania.R;
import br.com.telvania.adapter.ViewWrapper;
import br.com.telvania.api.model.dynamicHome.BrandBanner;
import br.com.telvania.search.SearchActivity;
import br.com.telvania.utils.Utils;

import com.squareup.picasso.Picasso;

public class GridBrandView extends BaseBannerView implements ViewWrapper.Binder<BrandBanner> {

    private ImageView mImageBrand;

    public GridBrandView(Context context) {
        super(context);
        this.init();
    }

    public GridBrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    @Override
    protected void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_grid_brand, this, true);
        mImageBrand = (ImageView) findViewById(R.id.image_brand);
    }

    @Override
    public void bind(final BrandBanner banner, int position) {
        Picasso.with(getContext())
                .load(Utils.parseImageUrl(banner.getImage()))
                .placeholder(R.drawable.banner_brand_default)
                .into(mImageBrand);

        mImageBrand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner URL travels as the "id" extra. The optional listener sees the intent
                // before startActivity, so it can still add to it.
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("id", banner.getUrl());
                if(getOnBannerClickListener() != null) {
                    getOnBannerClickListener().onClickIntercepted(intent, banner);
                }
                getContext().startActivity(intent);
            }
        });
    }

}
