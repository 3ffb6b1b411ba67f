/*
 * Builds the DirectTalk chat URL from the signed-in user's data and opens it in the view's web
 * view. When a user with an email is given, the presenter shows loading, asks the repository for
 * the last order and waits for onOrderLoaded before building the URL. Otherwise it builds the URL
 * at once with no user data. getFilledUrl starts from a string resource and appends one query
 * parameter per available field, always ending with isLogged.
 */
package br.com.telvania.directTalk;

import br.com.telvania.R;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.order.OrderItem;
import br.com.telvania.api.model.order.OrderResponse;
import br.com.telvania.api.model.user.Phone;
import br.com.telvania.api.model.user.User;
import br.com.telvania.utils.Mask;
import br.com.telvania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class DirectTalkPresenter implements DirectTalkContract.Interaction {
    /**
     * Parameters available for the DirectTalk integration
     */
    public static final String DIRECT_TALK_USER_NAME_PARAM = "nome_usuario";
    public static final String DIRECT_TALK_USER_CPF_PARAM = "cpf";
    public static final String DIRECT_TALK_USER_EMAIL_PARAM = "email";
    public static final String DIRECT_TALK_USER_PHONE_PARAM = "phone";
    public static final String DIRECT_TALK_LAST_ORDER_PARAM = "pedido";
    public static final String DIRECT_TALK_IS_LOGGED_PARAM = "isLogged";

    private DirectTalkContract.View view;
    private DirectTalkRepository repository;

    public DirectTalkPresenter(DirectTalkContract.View view, DirectTalkRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void findOrderOrInitWebView(User user) {
        // A user object without an email is treated like no user: the URL is built without any
        // personal fields and isLogged is "false".
        if (user != null && !Utils.isNullOrEmpty(user.getEmail())) {
            getLastOrder(user);
        } else {
            view.configureAndInitWebView(getFilledUrl(null, null));
        }
    }

    /**
     * The request is asynchronous: the repository calls onOrderLoaded with the same user when the
     * request ends, whether it succeeded or failed.
     */
    public void getLastOrder(User user) {
        view.showLoading();
        repository.getLastOrder(this, user);
    }

    /**
     * The error argument is not inspected. On failure orderResponse is null and orderId stays
     * null, so the web view still opens with the user's fields but with no order parameter. The
     * first element of the order list is the one sent as the order.
     */
    @Override
    public void onOrderLoaded(User user, OrderResponse orderResponse, RetrofitError retrofitError) {
        String orderId = null;
        if (orderResponse != null && orderResponse.getValue() != null) {
            ArrayList<OrderItem> orders = orderResponse.getValue().getOrders();
            if (orders != null && orders.size() > 0) {
                OrderItem last = orders.get(0);
                orderId = last.getId();
            }
        }
        view.configureAndInitWebView(getFilledUrl(user, orderId));
    }

    /**
     * Parameters are appended in a fixed order (name, cpf, email, phone, order, isLogged), each
     * only when its source value is non-empty. With a null user, only isLogged=false is added to
     * the resource URL.
     */
    public String getFilledUrl(User user, String orderId) {
        String url = view.getContext().getString(R.string.direct_talk_url_http);

        if (user != null) {
            // The parameter is sent only when the first name is non-empty, and the value written
            // is getFullName().
            if (!Utils.isNullOrEmpty(user.getFirstName())) {
                url = Utils.setUrlWithParam(url, DIRECT_TALK_USER_NAME_PARAM,
                        user.getFullName());
            }

            if (!Utils.isNullOrEmpty(user.getCpf())) {
                url = Utils.setUrlWithParam(url, DIRECT_TALK_USER_CPF_PARAM,
                        Mask.unmask(user.getCpf()));
            }

            if (!Utils.isNullOrEmpty(user.getEmail())) {
                url = Utils.setUrlWithParam(url, DIRECT_TALK_USER_EMAIL_PARAM, user.getEmail());
            }

            // Only the first phone is used, and only when both area code and number are present.
            // The two are concatenated and every non-digit is stripped, so DDD "(11)" with number
            // "98765-4321" becomes "11987654321".
            if (user.getPhones() != null && !user.getPhones().isEmpty()) {
                Phone phone = user.getPhones().get(0);
                if (!Utils.isNullOrEmpty(phone.getPhoneNumber()) && !Utils.isNullOrEmpty(phone.getDdd())) {
                    String number = (phone.getDdd() + phone.getPhoneNumber()).replaceAll("[^0-9]+", "");
                    url = Utils.setUrlWithParam(url, DIRECT_TALK_USER_PHONE_PARAM, number);
                }
            }

            if (!Utils.isNullOrEmpty(orderId)) {
                url = Utils.setUrlWithParam(url, DIRECT_TALK_LAST_ORDER_PARAM, orderId);
            }
        }
        // isLogged reflects only whether a User object was passed, so it is "true" for any
        // non-null user, even one with no email or order.
        return Utils.setUrlWithParam(url, DIRECT_TALK_IS_LOGGED_PARAM, String.valueOf(user != null));
    }

    public HashMap<String, String> getHashMap() {
        return new HashMap<>(5);
    }
}
