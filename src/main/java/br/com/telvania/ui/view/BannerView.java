/*
 * Displays one home-screen banner image that opens the search screen when the banner carries a
 * URL. Margins are configured through chained setters and only applied when bind runs, so they
 * must be set first. On click it pushes a promo-click tracking event and builds the search intent.
 * An optional listener from the base class may then inspect or alter the intent before the
 * activity starts.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import br.com.telvania.R;
import br.com.telvania.adapter.ViewWrapper;
import br.com.telvania.api.model.home.Banner;
import br.com.telvania.dynamicHome.BaseBannerView;
import br.com.telvania.search.SearchActivity;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.utils.Utils;

import com.squareup.picasso.Picasso;

public class BannerView extends BaseBannerView implements ViewWrapper.Binder<Banner> {

    private ForegroundImageView bannerImage;

    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    public BannerView(Context context) {
        super(context);
        init();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_banner, this, true);

        bannerImage = (ForegroundImageView) findViewById(R.id.banner_image);

        // Margins default to zero, so a bind without earlier margin calls leaves the image flush.
        marginLeft = marginTop = marginRight = marginBottom = 0;
    }

    public BannerView marginLeft(int margin) {
        this.marginLeft = margin;
        return this;
    }

    public BannerView marginTop(int margin) {
        this.marginTop = margin;
        return this;
    }

    public BannerView marginRight(int margin) {
        this.marginRight = margin;
        return this;
    }

    public BannerView marginBottom(int margin) {
        this.marginBottom = margin;
        return this;
    }

    public BannerView margin(int allMargin) {
        marginLeft = marginTop = marginRight = marginBottom = allMargin;
        return this;
    }

    /**
     * Adapter entry point; the position is not used.
     */
    @Override
    public void bind(Banner banner, int position) {
        bind(banner);
    }

    public BannerView bind(final Banner banner) {
        String imageUrl = banner.getImage();

        Picasso.with(getContext())
                .load(Utils.parseImageUrl(imageUrl))
                .placeholder(R.drawable.banner_default)
                .into(bannerImage);

        // The cast requires the banner image's parent in view_banner to be a LinearLayout; any
        // other parent type makes it throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        bannerImage.setLayoutParams(params);


        if (!Utils.isNullOrEmpty(banner.getUrl())) {
            bannerImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GTMEvents.pushEcommercePromoClick(getContext(), banner);

                    Intent intent = new Intent(getContext(), SearchActivity.class);
                    intent.putExtra("id", banner.getUrl());


                    // The interceptor runs before startActivity, so changes it makes to the intent
                    // take effect.
                    if (getOnBannerClickListener() != null) {
                        getOnBannerClickListener().onClickIntercepted(intent, banner);
                    }

                    getContext().startActivity(intent);
                }
            });
        } else {
            // Clearing the listener keeps a view that is bound again from opening an earlier
            // banner's URL.
            bannerImage.setOnClickListener(null);
        }
        bannerImage.setVisibility(VISIBLE);

        return this;
    }
}
