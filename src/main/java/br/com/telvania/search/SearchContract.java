/*
 * Splits the search feature into two roles. The screen implements View and only receives results.
 * SearchPresenter implements Interaction, which starts loads and is also the callback target the
 * repository reports to. Data flows from loadProducts or loadMore through the repository into
 * onProductsLoaded, onLoadMoreResult or handleVisitor, which then call View methods.
 */
package br.com.telvania.search;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.departments.SubMenuItem;
import br.com.telvania.api.model.search.Navigation;
import br.com.telvania.api.model.search.SearchResponse;
import br.com.telvania.api.model.search.SearchValue;
import br.com.telvania.mvp.BaseViewContract;
import br.com.telvania.ui.fragment.ProductsListFragment;

public interface SearchContract {

    interface View extends BaseViewContract {

        String getActionBarTitle();

        String getGtmDptoName();

        void sendEventBusToHandleSearchHeaders(ProductsListFragment.SearchResponseEvent event);

        void sendAnalytics(SearchValue value);

        void handleProducts(SearchValue value);

        void fillFilters(Navigation navigation);

        void handleProductsCount(int total);

        void handleBannerImage(String image);

        /**
         * Receives SearchPresenter.SOURCE_SEARCH_ORGANIC or SOURCE_SEARCH_DEPARTMENT.
         */
        void emptyProducts(int src);

        void showHideLoadMore(boolean visible);

        void sendPaginationAnalytics(SearchValue value);

        void sendAnswerEvent(SearchResponse response, String url);

        void goToVisitor(String extra);

        void showOps();

        void hideHeaderFilter();
    }

    interface Interaction {
        void loadProducts(SubMenuItem catalog, String selectedSort);

        void loadMore(String url);

        /**
         * On failure the repository passes null for the response, catalog and clearUrl, with a
         * non-null error.
         */
        void onProductsLoaded(SearchResponse response, SubMenuItem catalog, String clearUrl, RetrofitError error);

        void onLoadMoreResult(SearchResponse response, String url, RetrofitError error);

        void handleVisitor(RetrofitError error);

    }
}
