/*
 * Wraps each request in an ApiClient.NetworkCallHttp and posts it to the default EventBus. Its
 * doWork calls api.listProducts with the given URL and forwards the response to the interaction. A
 * null interaction drops every callback. Errors reach the same callbacks with a null response and
 * null arguments, so the presenter takes its error branches.
 */
package br.com.telvania.search;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.departments.SubMenuItem;
import br.com.telvania.api.model.search.SearchResponse;

import de.greenrobot.event.EventBus;

public class SearchRepository {
    public void loadProducts(SubMenuItem catalog, String clearUrl, SearchContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCallHttp() {
            @Override
            public void doWork(Api api) {
                SearchResponse searchResponse = api.listProducts(clearUrl);

                if(interaction != null)
                    interaction.onProductsLoaded(searchResponse, catalog, clearUrl, null);
            }

            @Override
            public void handleError(RetrofitError error) {
                // Null response, catalog and URL send SearchPresenter.onProductsLoaded down its
                // showOps branch.
                if(interaction != null)
                    interaction.onProductsLoaded(null, null, null, error);
            }

            @Override
            public void handleVisitor(RetrofitError error) {
                if(interaction != null)
                    interaction.handleVisitor(error);
            }
        });
    }

    public void loadMore(String url, SearchContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCallHttp() {
            @Override
            public void doWork(Api api) {
                // The URL is passed on unchanged. The presenter has already prefixed and cleaned
                // it in loadMore.
                SearchResponse searchResponse = api.listProducts(url);

                if(interaction != null)
                    interaction.onLoadMoreResult(searchResponse, url, null);
            }

            @Override
            public void handleError(RetrofitError error) {
                // A null response makes onLoadMoreResult skip the products and only hide the
                // load-more indicator.
                if(interaction != null)
                    interaction.onLoadMoreResult(null, null, error);
            }

        });
    }

}
