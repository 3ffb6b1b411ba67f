package br.com.telvania.wishlist;

import android.support.annotation.NonNull;

import br.com.telvania.R;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.wishlist.WishListResponse;
import br.com.telvania.utils.Utils;

/**
 * Drives the wishlist screen. The view and repository are required and are never replaced after
 * construction.
 */
public class WishlistPresenter implements WishlistContract.Interaction {

    private WishlistContract.View view;
    private WishlistRepository repository;

    public WishlistPresenter(@NonNull WishlistContract.View view, @NonNull WishlistRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void checkLoggedUser() {
        if (!isLogged()) {
            view.goToLogin();
        }
    }

    @Override
    public void loadWishList() {

        // Hides the empty view first so an old empty state does not show behind the spinner.
        view.hideEmptyView();

        view.showLoading();

        repository.loadWishlist(this);
    }

    @Override
    public void onWishListLoaded(WishListResponse favorite, RetrofitError error) {
        // A null response means the repository reported an error, so the error screen is shown
        // instead of the empty list.
        if (favorite != null) {
            // A failed flag, a missing value, or a null or empty gift list all count as an empty
            // wishlist.
            if (favorite.isSuccess() && favorite.getValue() != null
                    && favorite.getValue().getGiftItems() != null && !favorite.getValue().getGiftItems().isEmpty()) {
                view.handleWishList(favorite.getValue());
            } else {
                view.emptyWishList();
            }
        } else {
            view.showOps();
        }
        // The spinner is hidden on every path: success, empty or error.
        view.hideLoading();
    }

	@Override
	public void validateData(String data) {
		String shortCutModulePrefix = view.getContext().getString(R.string.ga_module_shortcut_prefix);
		if(data.startsWith(shortCutModulePrefix)) {
			// replace removes every occurrence of the prefix, not only the leading one. A bare
			// prefix leaves an empty module, so nothing is sent.
			String module = data.replace(shortCutModulePrefix, "");
			if(!Utils.isNullOrEmpty(module)) {
				view.sendShortCutGA(module);
			}
		}
	}

    private boolean isLogged() {
        return Utils.isLogged(view.getContext());
    }
}
