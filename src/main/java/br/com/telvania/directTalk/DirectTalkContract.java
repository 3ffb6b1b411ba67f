/*
 * Defines the DirectTalk screen's contract: the view opens a web view at a given URL, and the
 * interaction side looks up the user's last order before that URL is built.
 */
package br.com.telvania.directTalk;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.order.OrderResponse;
import br.com.telvania.api.model.user.User;
import br.com.telvania.mvp.BaseViewContract;

public interface DirectTalkContract {

    public interface View extends BaseViewContract {

        /**
         * Receives the complete chat URL built by the presenter, with its query parameters already
         * appended.
         */
        public void configureAndInitWebView(String test);

    }

    interface Interaction {
        public void onOrderLoaded(User user, OrderResponse orderResponse, RetrofitError retrofitError);

        public void findOrderOrInitWebView(User user);
    }
}
