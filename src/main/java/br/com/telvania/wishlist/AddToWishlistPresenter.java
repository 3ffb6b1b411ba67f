package br.com.telvania.wishlist;

import android.support.annotation.NonNull;

import br.com.telvania.R;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.wishlist.WishListResponse;
import br.com.telvania.utils.Utils;

public class AddToWishlistPresenter implements AddToWishlistContract.Interaction {

    private AddToWishlistContract.View view;
    private AddToWishlistRepository repository;

    public AddToWishlistPresenter(@NonNull AddToWishlistContract.View view, @NonNull AddToWishlistRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    /**
     * Only a signed-in user has a wish list; anybody else is sent to sign in with the product.
     */
    @Override
    public void addToWishList(Product product) {
        if (!Utils.isLogged(view.getContext())) {
            view.goToLogin(product);
            return;
        }
        view.showLoading();
        repository.addToWishList(product, this);
    }

    @Override
    public void onWishListAdded(Product product, WishListResponse response, RetrofitError error) {
        view.hideLoading();
        if (error == null && response != null && response.isSuccess()) {
            view.trackWishListEvent(product);
            view.addToWishListSuccess();
        } else if (error != null && !Utils.isNullOrEmpty(error.getMessage())) {
            view.addToWishListError(error.getMessage());
        } else if (response != null && !Utils.isNullOrEmpty(response.getMessage())) {
            view.addToWishListError(response.getMessage());
        } else {
            view.addToWishListError(view.getContext().getString(R.string.unexpected_error));
        }
    }
}
