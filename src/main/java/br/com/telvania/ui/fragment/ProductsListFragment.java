/*
 * Shows product search or department results in a two-column grid and serves as the view for
 * SearchPresenter. init reads the catalog argument, wires the grid and adapter, and asks the
 * presenter to load products. The presenter answers through callbacks such as showLoading,
 * handleProducts, emptyProducts and showOps, which update the views on the UI thread. EventBus
 * handlers for filter, sort and clear events swap the current catalog or sort and reload through
 * the same presenter call. catalog holds the possibly filtered catalog in use, while
 * originalCatalog keeps the unfiltered one for restoring.
 */
package br.com.telvania.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.adapter.SearchAdapter;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.model.departments.SubMenuItem;
import br.com.telvania.api.model.home.Banner;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.search.Navigation;
import br.com.telvania.api.model.search.SearchResponse;
import br.com.telvania.api.model.search.SearchValue;
import br.com.telvania.api.model.user.User;
import br.com.telvania.filter.events.ClearFilterEvent;
import br.com.telvania.filter.events.FilterSelectedEvent;
import br.com.telvania.filter.events.HideFilterLoadingEvent;
import br.com.telvania.filter.events.NavigationEvent;
import br.com.telvania.filter.events.SortSelectedEvent;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.search.NewSearchEvent;
import br.com.telvania.search.SearchActivity;
import br.com.telvania.search.SearchContract;
import br.com.telvania.search.SearchPresenter;
import br.com.telvania.search.SearchRepository;
import br.com.telvania.tracking.ApsalarHelper;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.activity.VisitorActivity;
import br.com.telvania.ui.view.EmptyView;
import br.com.telvania.ui.view.longpress.LongPressWrapper;
import br.com.telvania.utils.CurrentCampaign;
import br.com.telvania.utils.ProductsComparator;
import br.com.telvania.utils.Utils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;

public class ProductsListFragment extends BaseFragment implements SearchContract.View {
    /**
     * Argument keys read in init; ARG_CATALOG must hold a Serializable SubMenuItem, and without it
     * nothing loads until setCatalog is called.
     */
    public static final String ARG_CATALOG = "catalog";
    public static final String ARG_GTM_DPTO_NAME = "gtmDptoName";
    ProductsComparator productsComparator;
    SearchAdapter adapter;
    /**
     * Page-size threshold for local re-sorting: sortManuallyIfNeeded only re-sorts when the
     * adapter holds fewer items than this.
     */
    int maxItemsPage = 60;
    /**
     * Drives both the column count of the grid and the span given to non-product rows, so changing
     * it widens full-row items too.
     */
    int gridColumnNumber = 2;
    RecyclerView productGrid;
    TextView loadingMoreView;
    View loading;
    EmptyView emptyView;
    private GridLayoutManager layoutManager;
    /**
     * Written by the scroll listener on every scroll to decide whether the end of the list has
     * been reached.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Set by showHideLoadMore and checked by the scroll listener, so a page request already in
     * flight is not started a second time.
     */
    boolean isLoadingMore = false;
    SearchPresenter presenter;
    SubMenuItem catalog;
    String gtmDptoName;

    /**
     * Unfiltered catalog, restored when filters are cleared or a filter event carries no available
     * filter.
     */
    SubMenuItem originalCatalog;
    /**
     * Service-side sort value; the empty string means no sort was chosen and is treated like
     * best-selling by sortManuallyIfNeeded.
     */
    String selectedSort = "";
    CurrentCampaign mCurrentCampaign;
    private User user;

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_products_list, container, false);
        productGrid = (RecyclerView) rootView.findViewById(R.id.product_grid);
        loadingMoreView = (TextView) rootView.findViewById(R.id.products_loadingMore);
        loading = rootView.findViewById(R.id.products_loading);
        emptyView = (EmptyView) rootView.findViewById(R.id.empty_product_layout);
        // Customer parsed from stored JSON, later handed to ApsalarHelper with each listing
        // impression.
        user = Api.GSON.fromJson(SharedPreferencesManager.getCustomerVO(getContext()), User.class);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Order matters: arguments are read before the catalog check, and the presenter is created
     * before loadProducts. The span lookup reads adapter lazily at layout time, so the adapter
     * only has to exist before the grid is laid out.
     */
    void init() {
        if (getArguments() != null) {
            catalog = (SubMenuItem) getArguments().getSerializable(ARG_CATALOG);
            gtmDptoName = getArguments().getString(ARG_GTM_DPTO_NAME);
        }
        layoutManager = new GridLayoutManager(baseActivity(), gridColumnNumber);

        // Product cells take one column; every other item type spans the whole row
        GridLayoutManager.SpanSizeLookup columnSpanner = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 2 ? 1 : gridColumnNumber;
            }
        };
        layoutManager.setSpanSizeLookup(columnSpanner);

        adapter = new SearchAdapter((BaseActivity) getActivity());
        productGrid.setLayoutManager(layoutManager);
        productGrid.setAdapter(adapter);

        mCurrentCampaign = CurrentCampaign.getInstance();

        productsComparator = new ProductsComparator(getContext());
        presenter = new SearchPresenter(this, new SearchRepository());

        // The first catalog is also kept as the original so a later clear-filter event can return
        // to it.
        if (catalog != null) {
            originalCatalog = catalog;
            presenter.loadProducts(catalog, selectedSort);
        }

        adapter.setGtmProductClickListener(new GTMProductClickListener());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-run on every resume so the long-press helper is bound to the current activity and
        // tracks the grid's scrolling.
        LongPressWrapper.init(getActivity());
        LongPressWrapper.addScrollable(productGrid);
    }

    /**
     * Chooses the list name for product-click tracking. Inside SearchActivity: empty gtmDptoName
     * gives "Busca", otherwise "Departamento:" plus that name. Elsewhere: "Departamento:" plus
     * gtmDptoName if set, else plus the action bar title, e.g. "Departamento:Shoes".
     */
    public class GTMProductClickListener implements GTMEvents.GTMProductClickListener {
        @Override
        public void onClick(Product productVO, int position) {
            if (baseActivity() instanceof SearchActivity) {
                if (!TextUtils.isEmpty(gtmDptoName)) {
                    GTMEvents.pushOnProductClick(getContext(), productVO, "Departamento:" + gtmDptoName,
                            position);
                } else {
                    GTMEvents.pushOnProductClick(getContext(), productVO, "Busca", position);
                }
            } else {
                String dptName = baseActivity().getActionBarTitle();
                if(!TextUtils.isEmpty(gtmDptoName)){
                    dptName = gtmDptoName;
                }
                GTMEvents.pushOnProductClick(getContext(), productVO, "Departamento:" + dptName, position);
            }
        }
    }

    /**
     * Stamps the navigation with the launch time of the host and posts it for the filter screen;
     * the cast requires the host to be a SearchActivity.
     */
    @Override public void fillFilters(Navigation navigation) {
        NavigationEvent event = new NavigationEvent();
        event.setMilliseconds(((SearchActivity) baseActivity()).getLaunchedTime());
        event.setNavigation(navigation);
        baseActivity().postEvent(event);
    }

    @Override
    public void hideHeaderFilter() {
        // Also assumes a SearchActivity host, since it reaches its header filter view directly.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                ((SearchActivity) baseActivity()).headerFilterOrder.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public String getGtmDptoName() {
        return gtmDptoName;
    }

    /**
     * When no sort or best-selling is active, the current item order is stored in the comparator
     * as the best-selling order. Then, with fewer than maxItemsPage items, the whole list is
     * sorted locally and put back: 45 items are re-sorted, while 60 or more keep the order the
     * server returned.
     */
    void sortManuallyIfNeeded() {
        if (TextUtils.isEmpty(selectedSort) || selectedSort.equals(getString(R.string.sort_best_selling_service))) {
            productsComparator.setBestSellingList(adapter.getItens());
        }

        if (adapter.getItens().size() < maxItemsPage) {
            Collection<Product> sortedItens =
                    new ArrayList<>(productsComparator.sort(selectedSort, adapter.getItens(), getContext()));
            adapter.clear();
            adapter.addAll(sortedItens);
        }
    }

    /**
     * Clearing the adapter here makes each new load replace the old results instead of appending
     * to them.
     */
    @Override public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                adapter.clear();
                emptyView.setVisibility(View.GONE);
                productGrid.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                loading.setVisibility(View.GONE);
                // The host may already be gone when this posted runnable runs, hence the null
                // check.
                if (baseActivity() != null) baseActivity().hideLoadingDialog();
            }
        });
    }

    /**
     * source 0 selects the empty-search look, whose action posts NewSearchEvent; any other value
     * selects the empty-department look, whose action closes the host activity.
     */
    @Override public void emptyProducts(final int source) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                dispatchHideLoadingToFilter();
                emptyView.setImage(source == 0 ? R.drawable.icone_busca_vazia :
                                R.drawable.icone_departamentos_vazio)
                        .setTitle(R.string.search_not_found_ops)
                        .setMessage(source == 0 ? R.string.search_product_not_found :
                                R.string.search_department_product_not_found)
                        .setAction(source == 0 ? R.string.search_again : R.string.back,
                                R.drawable.error_action_button, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (source == 0) {
                                            EventBus.getDefault().post(new NewSearchEvent());
                                        } else {
                                            baseActivity().finish();
                                        }
                                    }
                                })
                        .build();
            }
        });
    }

    /**
     * The retry reloads with the current catalog and sort, so any active filter and ordering are
     * kept.
     */
    @Override public void showOps() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                dispatchHideLoadingToFilter();
                emptyView.setImage(R.drawable.icone_falha_de_conexao)
                        .setTitle(R.string.ops)
                        .setMessage(R.string.service_unavailable)
                        .setAction(R.string.try_again_question, R.drawable.error_action_button,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        presenter.loadProducts(catalog, selectedSort);
                                    }
                                })
                        .build();
            }
        });
    }

    /**
     * The flag is set at once on the calling thread, before the visibility change is posted, so
     * the scroll listener stops asking for pages right away.
     */
    @Override public void showHideLoadMore(final boolean show) {
        isLoadingMore = show;
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (show) {
                    loadingMoreView.setVisibility(View.VISIBLE);
                } else {
                    loadingMoreView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Banner and count are appended as adapter entries in the order the presenter calls these
     * methods.
     */
    @Override public void handleBannerImage(final String imageUrl) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                adapter.add(new Banner(imageUrl, null));
            }
        });
    }

    @Override public void handleProductsCount(final int total) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                adapter.add(total);
            }
        });
    }

    /**
     * Each page appends its products, re-sorts when attached, and shows the grid. The scroll
     * listener is replaced on every page so it always uses the newest response's next-page URL.
     * Example: 6 visible children, first visible at 54, 60 items in total gives 6 + 54 >= 60, so
     * loadMore runs if hasNext is true and the URL is not empty.
     */
    @Override public void handleProducts(final SearchValue response) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (response != null && response.getProducts() != null && adapter != null) {
                    adapter.addAll(response.getProducts());

                    // sortManuallyIfNeeded calls getString, which needs the fragment attached to
                    // its activity.
                    if (isAdded() && baseActivity() != null) sortManuallyIfNeeded();
                    emptyView.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    productGrid.setVisibility(View.VISIBLE);
                    productGrid.setOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            visibleItemCount = layoutManager.getChildCount();
                            totalItemCount = layoutManager.getItemCount();
                            pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                            if (!isLoadingMore) {
                                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && response
                                        .isHasNext() && !TextUtils.isEmpty(response.getUrl())) {
                                    presenter.loadMore(response.getUrl());
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override public String getActionBarTitle() {
        return baseActivity().getActionBarTitle();
    }

    public void setGtmDptoName(String gtmDptoName) {
        this.gtmDptoName = gtmDptoName;
    }

    /**
     * Impression list name: "Busca" only for a SearchActivity host with no gtmDptoName; otherwise
     * "Departamento:" plus gtmDptoName or, if empty, the action bar title. The Apsalar listing
     * event follows in either case.
     */
    @Override public void sendAnalytics(final SearchValue response) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if(TextUtils.isEmpty(gtmDptoName) && baseActivity() instanceof SearchActivity ){
                    GTMEvents
                            .pushImpressionProductsSingleList(getContext(), response.getProducts(),
                                    "Busca");
                } else {
                    String dptName = baseActivity().getActionBarTitle();
                    if(!TextUtils.isEmpty(gtmDptoName)) dptName = gtmDptoName;
                    GTMEvents
                            .pushImpressionProductsSingleList(getContext(), response.getProducts(),
                                    "Departamento:" + dptName);
                }
                ApsalarHelper.eventViewListing(response.getProducts(), user);
            }
        });
    }

    /**
     * Uses the same list-name rule as sendAnalytics for each further page of results.
     */
    @Override public void sendPaginationAnalytics(final SearchValue response) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if(TextUtils.isEmpty(gtmDptoName) && baseActivity() instanceof SearchActivity ){
                    GTMEvents
                            .pushEventSearchPagination(getContext(), response.getProducts(), "Busca");
                } else {
                    String dptName = baseActivity().getActionBarTitle();
                    if(!TextUtils.isEmpty(gtmDptoName)) dptName = gtmDptoName;
                    GTMEvents.pushEventSearchPagination(getContext(), response.getProducts(),
                            "Departamento:" + dptName);
                }
            }
        });
    }

    /**
     * Logs an Answers custom event when products come back empty, with the response's exception,
     * its success flag and the full URL built from the default_https string, "/" and the relative
     * url.
     */
    @Override public void sendAnswerEvent(SearchResponse response, String url) {
        CustomEvent customEvent = new CustomEvent("unexpected_empty_products")
                .putCustomAttribute("exception", response.getException())
                .putCustomAttribute("isSuccess", String.valueOf(response.isSuccess()))
                .putCustomAttribute("url", baseActivity().getString(R.string.default_https).concat("/")
                        .concat(url));

        Answers.getInstance().logCustom(customEvent);
    }

    @Override public void sendEventBusToHandleSearchHeaders(SearchResponseEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Opens VisitorActivity with the request URL under the persistent-request extra; request code
     * 90 routes the result back to onActivityResult.
     */
    @Override
    public void goToVisitor(String url) {
        Intent visitor = new Intent(getContext(), VisitorActivity.class);

        Bundle bnd = new Bundle(1);
        bnd.putString("br.com.telvania.ui.activity.VISITOR_PERSISTENT_REQUEST", url);
        visitor.putExtras(bnd);

        startActivityForResult(visitor, 90);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return, a response left in ApiClient.VISITOR_RESPONSE is parsed and handed to the
        // presenter as if it had just loaded; if none is present or it cannot be parsed, the
        // current catalog is loaded again.
        if (requestCode == 90) {
            if (!Utils.isNullOrEmpty(ApiClient.VISITOR_RESPONSE)) {
                SearchResponse response = Utils.getVisitorResponse(SearchResponse.class, ApiClient.VISITOR_RESPONSE);
                if (response != null) {
                    presenter
                            .onProductsLoaded(response, catalog, presenter.getNewUrl(catalog, selectedSort), null);
                } else {
                    presenter.loadProducts(catalog, selectedSort);
                }
            } else {
                presenter.loadProducts(catalog, selectedSort);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Carries a search response and its catalog through EventBus so header handling elsewhere can
     * react to them.
     */
    public static class SearchResponseEvent {
        SearchResponse response;
        SubMenuItem catalog;

        public SearchResponse getResponse() {
            return response;
        }

        public void setResponse(SearchResponse response) {
            this.response = response;
        }

        public SubMenuItem getCatalog() {
            return catalog;
        }

        public void setCatalog(SubMenuItem catalog) {
            this.catalog = catalog;
        }
    }

    /**
     * Runs on a background thread. A null available filter reverts to originalCatalog; otherwise a
     * new catalog whose URL is the refinement's action is loaded. originalCatalog is left
     * untouched, so a later clear still works.
     */
    public void onEventBackgroundThread(FilterSelectedEvent event) {
        if (event.getFilterAvailable() == null) {
            filterCatalog(originalCatalog);
        } else {
            SubMenuItem filteredCatalog = new SubMenuItem();
            filteredCatalog.setUrl(event.getRefinementSelected().getAction());
            filterCatalog(filteredCatalog);
        }
    }

    /**
     * Runs on the main thread because it clears the adapter and shows a dialog. The chosen label
     * is mapped to its service value before reloading.
     */
    public void onEventMainThread(SortSelectedEvent event) {
        adapter.clear();

        verifySortSelected(event.getSelectedSort());

        baseActivity().showLoadingDialog();

        String url = catalog.getUrl();

        // Cuts the old sort parameter and everything after it, e.g.
        // "list?N=1&Ns=sku.sortPriority|0" becomes "list?N=1" before getSafeUrl, so the new sort
        // starts from a bare URL. When no filter is active, catalog and originalCatalog are the
        // same object, so the original URL is trimmed as well.
        if (url.contains("&Ns=sku.sortPriority")) {
            int index = url.indexOf("&Ns=sku.sortPriority");
            String firstPartUrl = Utils.executeSubstring(url, 0, index);
            catalog.setUrl(Utils.getSafeUrl(firstPartUrl));
        }

        presenter.loadProducts(catalog, selectedSort);
    }

    /**
     * Restores the unfiltered catalog but keeps the current sort.
     */
    public void onEventBackgroundThread(ClearFilterEvent event) {
        catalog = originalCatalog;
        presenter.loadProducts(catalog, selectedSort);
    }

    /**
     * Changes only the current catalog, so originalCatalog still points to the unfiltered one.
     */
    public void filterCatalog(SubMenuItem catalog) {
        this.catalog = catalog;
        presenter.loadProducts(catalog, selectedSort);
    }

    /**
     * Resets both the current and original catalog and loads at once; the presenter must already
     * exist, which means init has to have run.
     */
    public void setCatalog(SubMenuItem catalog) {
        this.catalog = catalog;
        originalCatalog = catalog;
        presenter.loadProducts(catalog, selectedSort);
    }

    /**
     * Maps a displayed sort label to its service value; a label matching none of the five leaves
     * selectedSort as it was.
     */
    public void verifySortSelected(String sortSelected) {
        if (sortSelected.equals(getString(R.string.sort_best_selling))) {
            selectedSort = getString(R.string.sort_best_selling_service);
        } else if (sortSelected.equals(getString(R.string.sort_new_releases))) {
            selectedSort = getString(R.string.sort_new_releases_service);
        } else if (sortSelected.equals(getString(R.string.sort_on_sale))) {
            selectedSort = getString(R.string.sort_on_sale_service);
        } else if (sortSelected.equals(getString(R.string.sort_highest_price))) {
            selectedSort = getString(R.string.sort_highest_price_service);
        } else if (sortSelected.equals(getString(R.string.sort_lowest_price))) {
            selectedSort = getString(R.string.sort_lowest_price_service);
        }
    }

    /**
     * Posted on empty or error results so a filter screen waiting for data stops its loading
     * state.
     */
    private void dispatchHideLoadingToFilter() {
        HideFilterLoadingEvent event = new HideFilterLoadingEvent();
        EventBus.getDefault().post(event);
    }

    public ProductsComparator getProductsComparator() {
        return productsComparator;
    }

    /**
     * Holds a result count in a public field for whoever receives it.
     */
    public class TrackSearchSuccessEvent {
        public int count;

        public TrackSearchSuccessEvent(int count) {
            this.count = count;
        }
    }

}
