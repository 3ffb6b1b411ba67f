/*
 * Contract between the order list screen and its presenter: the activity calls checkLoggedUser,
 * validateData and loadOrders, the repository answers via onOrdersLoaded, and the presenter then
 * picks one of handleOrders, emptyOrder or showOps.
 */
package br.com.telvania.order;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.order.OrderResponse;
import br.com.telvania.api.model.order.OrderValue;
import br.com.telvania.mvp.BaseViewContract;

public interface OrderContract {
    interface View extends BaseViewContract {
        void handleOrders(OrderValue orderValue);
        void emptyOrder();
        void goToLogin();
        void hideEmptyView();
        void sendShortCutGA(String screenName);
        void showOps();
    }

    interface Interaction {
        void loadOrders();
        void onOrdersLoaded(OrderResponse response, RetrofitError error);
        void validateData(String screenName);
        void checkLoggedUser();
    }
}
