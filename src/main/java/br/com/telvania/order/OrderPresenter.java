/*
 * Decides what the order list shows. loadOrders clears the empty view, shows loading and asks the
 * repository, which calls onOrdersLoaded. That method picks the list, the empty state or the
 * failure state, then hides loading. The view's Context supplies the shortcut prefix and the login
 * state.
 */
package br.com.telvania.order;

import br.com.telvania.R;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.order.OrderResponse;
import br.com.telvania.utils.Utils;

public class OrderPresenter implements OrderContract.Interaction {

    private OrderContract.View view;
    OrderRepository repository;

    public OrderPresenter(OrderContract.View view, OrderRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void checkLoggedUser() {
        if (!isLogged())
            view.goToLogin();
    }


    @Override
    public void loadOrders() {
        view.hideEmptyView();
        view.showLoading();
        repository.loadOrders(this);
    }

    @Override
    public void onOrdersLoaded(OrderResponse response, RetrofitError error) {
        // A null response is the error path and leads to showOps. A failed response, a missing
        // value, or a null or empty list leads to emptyOrder. Only a non-empty list reaches
        // handleOrders, and OrdersActivity relies on this when it reads the first order.
        if(response != null) {
            if (response.isSuccess() && response.getValue() != null && response.getValue().getOrders() != null && !response.getValue().getOrders().isEmpty()) {
                view.handleOrders(response.getValue());
            } else
                view.emptyOrder();
        } else
            view.showOps();

        view.hideLoading();
    }

    @Override
    public void validateData(String screenName) {
        String shortCutModulePrefix = view.getContext().getString(R.string.ga_module_shortcut_prefix);
        // Example with prefix "p:": "p:orders" sends "orders", "p:" alone leaves an empty name and
        // sends nothing, and a string without the prefix is ignored. replace removes every
        // occurrence of the prefix, not only the leading one.
        if(screenName.startsWith(shortCutModulePrefix)) {
            String shortCutScreenName = screenName.replace(shortCutModulePrefix, "");
            if (!Utils.isNullOrEmpty(shortCutScreenName)) {
                view.sendShortCutGA(shortCutScreenName);
            }
        }
    }

    private boolean isLogged() {
        return Utils.isLogged(view.getContext());
    }
}
