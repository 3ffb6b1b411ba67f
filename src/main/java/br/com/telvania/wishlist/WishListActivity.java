package br.com.telvania.wishlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import br.com.telvania.R;
import br.com.telvania.api.model.wishlist.GiftItem;
import br.com.telvania.api.model.wishlist.WishListValue;
import br.com.telvania.login.SigninSignupActivity;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseMenuActivity;
import br.com.telvania.ui.view.EmptyView;
import br.com.telvania.ui.view.WishListItemView;
import br.com.telvania.utils.Utils;

/**
 * The signed-in user's wishlist, one WishListItemView a product. A signed-out user is sent to
 * sign in first, and the screen closes if the user comes back still signed out.
 */
public class WishListActivity extends BaseMenuActivity implements WishlistContract.View {

    LinearLayout wishListLayout;
    EmptyView emptyView;
    WishlistPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        init();
    }

    @Override
    protected void init() {
        super.init();
        setActionBarTitle(getString(R.string.wish_list_activity_title));

        wishListLayout = (LinearLayout) findViewById(R.id.wish_list_layout);
        emptyView = (EmptyView) findViewById(R.id.wish_list_empty);

        presenter = new WishlistPresenter(this, new WishlistRepository());
        if (getIntent().getData() != null) {
            presenter.validateData(getIntent().getData().toString());
        }
        presenter.checkLoggedUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, e.g. from a product page; signed out, sign-in is open instead.
        if (Utils.isLogged(this)) {
            presenter.loadWishList();
        }
    }

    @Override
    public String screenName() {
        return "Favoritos";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void handleWishList(final WishListValue value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wishListLayout.removeAllViews();
                int position = 0;
                for (GiftItem giftItem : value.getGiftItems()) {
                    WishListItemView item = new WishListItemView(WishListActivity.this);
                    item.bind(giftItem, position++);
                    wishListLayout.addView(item);
                }
            }
        });
    }

    @Override
    public void emptyWishList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The last product may just have been removed.
                wishListLayout.removeAllViews();
                emptyView.setImage(R.drawable.ic_sidebar_wish_list)
                        .setTitle(R.string.wish_list_empty_title)
                        .setMessage(R.string.wish_list_empty_message)
                        .setAction(R.string.keep_shopping, R.drawable.empty_action_button, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        })
                        .build();
            }
        });
    }

    @Override
    public void showOps() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emptyView.setImage(R.drawable.icone_falha_de_conexao)
                        .setTitle(R.string.ops)
                        .setMessage(R.string.service_unavailable)
                        .setAction(R.string.try_again_question, R.drawable.error_action_button, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.loadWishList();
                            }
                        })
                        .build();
            }
        });
    }

    /**
     * A product was removed (from its row, or after adding it to the cart): the answer holds the
     * wishlist left.
     */
    public void onEventMainThread(WishListItemView.WishListRemoveItemEvent event) {
        presenter.onWishListLoaded(event.getWishListResponse(), null);
    }

    @Override
    public void hideEmptyView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emptyView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void goToLogin() {
        Intent intent = new Intent(this, SigninSignupActivity.class);
        intent.putExtra("br.com.telvania.utils.BUNDLE_SCREEN_NAME_SHORTCUT", "LoginShortcut");
        startActivityForResult(intent, 1);
    }

    @Override
    public void sendShortCutGA(String module) {
        GTMEvents.pushEventGA(getContext(), module, "Tap_Shortcut", "Abertura_Atalho", 1, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1 is goToLogin's request; once signed in, onResume loads the list.
        if (requestCode == 1 && !Utils.isLogged(this)) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
