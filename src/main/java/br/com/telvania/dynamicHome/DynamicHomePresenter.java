/*
 * Turns the dynamic home page response into view content. callDynamicHome shows loading and asks
 * the repository for the page at the URL. The repository answers through
 * handleDynamicHomeResponse, which hides loading and, on success, sorts every section's items into
 * carousel banners, single banners and brand tiles. The view then receives at most one carousel,
 * which merges the items of all multi-item banner sections. The single banners come next and the
 * brand tiles last, each group in response order. A failed or unusable response adds nothing.
 */
package br.com.telvania.dynamicHome;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.dynamicHome.BannerItem;
import br.com.telvania.api.model.dynamicHome.BrandBanner;
import br.com.telvania.api.model.dynamicHome.DynamicHomeBanner;
import br.com.telvania.api.model.dynamicHome.DynamicHomeResponse;
import br.com.telvania.api.model.home.Banner;
import br.com.telvania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DynamicHomePresenter implements DynamicHomeContract.Interaction {

    private DynamicHomeContract.View mView;
    private DynamicHomeRepository mRepository;

    /**
     * These are the section type values read from each page entry's banners; any other value falls
     * through the switch and is skipped.
     */
    private static final int TYPE_BANNER_ITEM = 1;
    private static final int TYPE_GRID_BRAND_ITEM = 2;

    public DynamicHomePresenter(DynamicHomeContract.View view, DynamicHomeRepository repository) {
        mView = view;
        mRepository = repository;
    }

    public void callDynamicHome(String url){
        mView.showLoading();
        if(!Utils.isNullOrEmpty(url)){
            mRepository.callDynamicHome(url, this);
        } else {
            // With no URL there is nothing to request, so loading is hidden right away.
            mView.hideLoading();
        }
    }

    @Override
    public void handleDynamicHomeResponse(DynamicHomeResponse response, RetrofitError error) {
        // Loading is hidden before any item is added. During a pull-to-refresh the view clears its
        // old rows here, so this order matters.
        mView.hideLoading();

        if(error == null && response != null && response.isSuccess() && response.getValue() != null && response.getValue().getPageData() != null) {
            List<DynamicHomeBanner> pageData = response.getValue().getPageData();

            List<Banner> viewPagerItemsList = createBannersArrayList();
            List<Banner> bannerItemsList = createBannerItemsArrayList();
            List<Banner> gridBrandItemsList = createGridBrandItemsArrayList();
            BannerItem dynamicHomeBannerList;

            for( DynamicHomeBanner item : pageData) {
                if (item == null || item.getBanners() == null) {
                    continue;
                }

                dynamicHomeBannerList = item.getBanners();

                if( dynamicHomeBannerList.getItems() == null) {
                    continue;
                }

                switch(dynamicHomeBannerList.getType()) {
                    case TYPE_BANNER_ITEM :
                        // A section with two or more items feeds the carousel, while one with a
                        // single item, or none, counts as standalone. For example, sections of 3,
                        // 2 and 1 items give a carousel of 5 and one single banner.
                        if(dynamicHomeBannerList.getItems().size() > 1 ) {
                            viewPagerItemsList.addAll(dynamicHomeBannerList.getItems());
                        } else {
                            bannerItemsList.addAll(dynamicHomeBannerList.getItems());
                        }
                        break;
                    case TYPE_GRID_BRAND_ITEM :
                        gridBrandItemsList.addAll(dynamicHomeBannerList.getItems());
                        break;
                }
            }

            // Unlike the single banners and brands below, carousel items are not filtered for a
            // missing image or URL.
            if( !viewPagerItemsList.isEmpty()) {
                mView.addViewPager(viewPagerItemsList);
            }

            for( Banner bannerItem : bannerItemsList) {
                // Null entries and banners without an image or a URL are dropped.
                if (bannerItem == null || Utils.isNullOrEmpty(bannerItem.getImage()) || Utils.isNullOrEmpty(bannerItem.getUrl())) {
                    continue;
                }
                mView.addBanner(bannerItem);
            }

            for( Banner bannerBrandItem : gridBrandItemsList) {
                if (bannerBrandItem == null || Utils.isNullOrEmpty(bannerBrandItem.getImage()) || Utils.isNullOrEmpty(bannerBrandItem.getUrl())) {
                    continue;
                }
                mView.addBrandBanner(createBrandBanner(bannerBrandItem));
            }
        }
    }

    public BrandBanner createBrandBanner(Banner brand) {
        // Only the image and the URL are carried into the brand tile.
        return new BrandBanner(brand.getImage(), brand.getUrl());
    }

    /**
     * Each call returns a new empty list, so every response is sorted from scratch.
     */
    public ArrayList<Banner> createBannersArrayList() {
        return new ArrayList<>();
    }

    public ArrayList<Banner> createBannerItemsArrayList() {
        return new ArrayList<>();
    }

    public ArrayList<Banner> createGridBrandItemsArrayList() {
        return new ArrayList<>();
    }
}
