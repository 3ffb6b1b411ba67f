/*
 * Presenter that builds request URLs and turns search responses into calls on the view.
 * loadProducts builds the first-page URL with getNewUrl, and loadMore builds a paging URL. Both go
 * through SearchRepository, which calls back onProductsLoaded or onLoadMoreResult. getClearUrl
 * reads string resources from the view's context, so URL building needs a live context.
 */
package br.com.telvania.search;

import android.support.annotation.NonNull;

import br.com.telvania.R;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.departments.SubMenuItem;
import br.com.telvania.api.model.search.SearchResponse;
import br.com.telvania.ui.fragment.ProductsListFragment;
import br.com.telvania.utils.CurrentCampaign;
import br.com.telvania.utils.Utils;

public class SearchPresenter implements SearchContract.Interaction {

    private SearchContract.View view;
    SearchRepository repository;

    public static final int SOURCE_SEARCH_ORGANIC = 0;
    public static final int SOURCE_SEARCH_DEPARTMENT = 1;
    private static final String CAMPAIGN = "campaign=";

    public SearchPresenter(SearchContract.View view, SearchRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadProducts(SubMenuItem catalog, String selectedSort) {
        view.showLoading();

        // getNewUrl ends in getClearUrl, which needs the context for its string resources.
        if (view.getContext() != null) {

            String newUrl = getNewUrl(catalog, selectedSort);

            repository.loadProducts(catalog, newUrl, this);

        }
    }

    public String getNewUrl(SubMenuItem catalog, String selectedSort) {
        // selectedSort must be non-null; an empty sort adds nothing. Example: "/busca?q=tv" with
        // "order=price" gives "/busca?q=tv&order=price", because a URL that already has a query
        // takes "&".
        String newUrl = catalog.getUrl() + (selectedSort.isEmpty() ? "" : (catalog.getUrl().contains("?") ? "&" : "?") + selectedSort);

        newUrl = getSafeUrl(newUrl);

        // The current campaign is always appended, using "?" or "&" depending on whether a query
        // is already present.
        newUrl = newUrl + (newUrl.contains("?") ? "&" : "?") + CAMPAIGN + CurrentCampaign.getInstance().getCurrentCampaign();

        newUrl = getClearUrl(newUrl);
        return newUrl;
    }

    /**
     * Flags responses that list available filters but no products through sendAnswerEvent. Any
     * exception while inspecting the response is printed and swallowed.
     */
    public void checkEmptyProductsList(SearchResponse response, String result) {
        try {
            boolean hasFilter = response.getValue().getNavigation() != null && response.getValue().getNavigation().getAvailable() != null && !response.getValue().getNavigation().getAvailable().isEmpty();
            boolean hasProducts = response.getValue().getProducts() != null && !response.getValue().getProducts().isEmpty();

            if (hasFilter && !hasProducts)
                view.sendAnswerEvent(response, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadMore(String url) {
        view.showHideLoadMore(true);
        url = getClearUrl(url);

        // The paging URL is cleared first and then made safe before the "jsonSearch" prefix is
        // added.
        String newUrl = "jsonSearch" + getSafeUrl(url);

        repository.loadMore(newUrl, this);
    }

    /**
     * The https resource is checked before the http one. When neither occurs, the URL is returned
     * unchanged. Otherwise the text is cut at the last occurrence through Utils.executeSubstring.
     */
    public String getClearUrl(String url) {
        String value = url;
        if (value.contains(view.getContext().getString(R.string.default_https))) {
            value = Utils.executeSubstring(url, url.lastIndexOf(view.getContext().getString(R.string.default_https)));
        } else if (value.contains(view.getContext().getString(R.string.default_http))) {
            value = Utils.executeSubstring(url, url.lastIndexOf(view.getContext().getString(R.string.default_http)));
        }
        return value;
    }

    @Override
    public void onProductsLoaded(SearchResponse searchResponse, SubMenuItem catalog, String clearUrl, RetrofitError error) {
        String result;
        // A null response comes from the repository's error path, which leads to hideHeaderFilter
        // and showOps.
        if (searchResponse != null) {
            result = clearUrl;
            // Runs before the success check, so failed or empty responses are inspected too.
            checkEmptyProductsList(searchResponse, result);

            if (searchResponse.isSuccess()) {
                if (searchResponse.getValue().getProducts() != null && !searchResponse.getValue().getProducts().isEmpty()) {
                    // The banner, total, header event, analytics, products and filters are sent in
                    // that order, and only when there are products.
                    ProductsListFragment.SearchResponseEvent event = getSearchResponseEvent(searchResponse, catalog);

                    if (searchResponse.getValue().getImage() != null)
                        view.handleBannerImage(searchResponse.getValue().getImage());
                    view.handleProductsCount(searchResponse.getValue().getTotal());
                    view.sendEventBusToHandleSearchHeaders(event);
                    view.sendAnalytics(searchResponse.getValue());
                    view.handleProducts(searchResponse.getValue());
                    view.fillFilters(searchResponse.getValue().getNavigation());
                } else {
                    view.hideHeaderFilter();
                    // Example: a department name "Departamentos" lowercases to contain
                    // "departamento", which gives SOURCE_SEARCH_DEPARTMENT (1). A null name gives
                    // SOURCE_SEARCH_ORGANIC (0).
                    view.emptyProducts(view.getGtmDptoName() != null && view.getGtmDptoName().toLowerCase().contains("departamento") ? SOURCE_SEARCH_DEPARTMENT : SOURCE_SEARCH_ORGANIC);
                }
            } else {
                view.hideHeaderFilter();
                view.emptyProducts(view.getGtmDptoName() != null && view.getGtmDptoName().toLowerCase().contains("departamento") ? SOURCE_SEARCH_DEPARTMENT : SOURCE_SEARCH_ORGANIC);
            }
        } else {
            view.hideHeaderFilter();
            view.showOps();
        }
        // Runs on every branch, so the loading started in loadProducts is always dismissed once a
        // result or error arrives.
        view.hideLoading();
    }

    @NonNull
    public ProductsListFragment.SearchResponseEvent getSearchResponseEvent(SearchResponse searchResponse, SubMenuItem catalog) {
        ProductsListFragment.SearchResponseEvent event = new ProductsListFragment.SearchResponseEvent();
        event.setCatalog(catalog);
        event.setResponse(searchResponse);
        return event;
    }

    @Override
    public void onLoadMoreResult(SearchResponse searchResponse, String url, RetrofitError error) {
        if (searchResponse != null) {

            checkEmptyProductsList(searchResponse, url);

            view.handleProducts(searchResponse.getValue());
            view.sendPaginationAnalytics(searchResponse.getValue());
        }

        // Runs on every branch, so the indicator turned on in loadMore is always hidden.
        view.showHideLoadMore(false);
    }

    @Override
    public void handleVisitor(RetrofitError error) {
        // Passes the error's extra to the view.
        view.goToVisitor(error.getExtra());
    }

    public String getSafeUrl(String url) {
        return Utils.getSafeUrl(url);
    }
}
