/*
 * Pairs the notify-me screen's callbacks with the presenter operations that drive them: the view
 * calls notifyMe, the repository answers through onNotifyMeSent, and the presenter then calls
 * handleNotifyMeResponse or showNotifyMeError.
 */
package br.com.telvania.notifyme;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.product.NotifyMeResponse;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.mvp.BaseViewContract;

public interface NotifyMeContract {

    interface View extends BaseViewContract {
        void handleNotifyMeResponse(String email);
        void showNotifyMeError();

    }

    interface Interaction {

        void onNotifyMeSent(NotifyMeResponse response, RetrofitError error);
        void notifyMe(String name, String email, Product productSkueRequest);
    }
}
