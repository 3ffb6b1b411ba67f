/*
 * Sends a notify-me request and routes its result back to the view. notifyMe shows the loading
 * indicator, flattens the name, email and product into a string map, and hands that map and this
 * presenter to the repository. The repository later calls onNotifyMeSent, which hides the
 * indicator and picks the success or the error callback.
 */
package br.com.telvania.notifyme;

import android.support.annotation.NonNull;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.product.NotifyMeResponse;
import br.com.telvania.api.model.product.Product;

import java.util.HashMap;

public class NotifyMePresenter implements NotifyMeContract.Interaction {

    public static final String PRODUCTID = "productId";

    public static final String SKUID = "skuId";

    public static final String TELL_ME_NAME = "tell-me-name";

    public static final String EMAIL = "email";

    NotifyMeRepository repository;
    NotifyMeContract.View view;

    public NotifyMePresenter(@NonNull NotifyMeContract.View view, @NonNull NotifyMeRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void notifyMe(String name, String email, Product productSkueRequest) {

        view.showLoading();
        HashMap<String, String> notifyMeParams = getNotifyMeParams(name, email, productSkueRequest);
        repository.notifyMe(this, notifyMeParams);

    }

    /**
     * Uses the four key constants above. A null name or email is stored as a null value, and a
     * null product throws NullPointerException at the first getter.
     */
    @NonNull
    public HashMap<String, String> getNotifyMeParams(String name, String email, Product productSkueRequest) {

        String productId = productSkueRequest.getIdForce();
        String skuId = productSkueRequest.getSkuId();
        HashMap<String, String> notifyMeParams = new HashMap<>();
        notifyMeParams.put(PRODUCTID, productId);
        notifyMeParams.put(SKUID, skuId);
        notifyMeParams.put(TELL_ME_NAME, name);
        notifyMeParams.put(EMAIL, email);
        return notifyMeParams;
    }

    @Override
    public void onNotifyMeSent(NotifyMeResponse response, RetrofitError error) {
        view.hideLoading();
        // Success needs all three conditions, so a successful response that arrives together with
        // an error still shows the error.
        if (response != null && response.isSuccess() && error == null) {
            view.handleNotifyMeResponse(response.getValue());
        } else {
            view.showNotifyMeError();
        }

    }
}
