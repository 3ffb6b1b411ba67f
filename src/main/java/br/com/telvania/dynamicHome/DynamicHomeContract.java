/*
 * Defines the dynamic home contract. The view accepts three kinds of content (a banner carousel,
 * single banners and brand tiles) plus loading state from BaseViewContract. The interaction side
 * receives the page response or the request error.
 */
package br.com.telvania.dynamicHome;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.dynamicHome.BrandBanner;
import br.com.telvania.api.model.dynamicHome.DynamicHomeResponse;
import br.com.telvania.api.model.home.Banner;
import br.com.telvania.mvp.BaseViewContract;

import java.util.List;

public interface DynamicHomeContract{

    public interface View extends BaseViewContract {
        public void addViewPager(List<Banner> banners);
        public void addBanner(Banner banner);
        public void addBrandBanner(BrandBanner brand);
    }

    public interface Interaction {
        /**
         * The presenter ignores the response whenever the error is non-null.
         */
        public void handleDynamicHomeResponse(DynamicHomeResponse response, RetrofitError error);
    }
}
