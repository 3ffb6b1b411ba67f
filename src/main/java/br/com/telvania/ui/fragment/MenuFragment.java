/*
 * Builds a navigation menu: a greeting header with a sign-in link, followed by a vertical list of
 * rows that each open a screen. Both onViewCreated and onResume call init. init reloads the stored
 * user and reads the settings JSON to decide whether the relationship-center row appears, then
 * rebuilds every row from scratch. Most row taps push an analytics event, start an activity and
 * post a CloseDrawerEvent through the host activity. Logout goes through a confirmation dialog,
 * then a sign-out API call, clearing of stored preferences, a restart of HomeActivity and a
 * rebuild of the menu.
 */
package br.com.telvania.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.model.jsonsettings.JsonSettingsResponse;
import br.com.telvania.api.model.user.SignOutResponse;
import br.com.telvania.api.model.user.User;
import br.com.telvania.categories.CategoryActivity;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.home.HomeActivity;
import br.com.telvania.login.SigninSignupActivity;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.order.OrdersActivity;
import br.com.telvania.promotion.PromotionActivity;
import br.com.telvania.tracking.ApsalarHelper;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.AboutActivity;
import br.com.telvania.ui.activity.AppboyFeedActivity;
import br.com.telvania.ui.activity.DirectTalkActivity;
import br.com.telvania.ui.activity.MyAccountActivity;
import br.com.telvania.ui.activity.NCardActivity;
import br.com.telvania.ui.view.MenuItemView;
import br.com.telvania.utils.Utils;
import br.com.telvania.wishlist.WishListActivity;

import com.crashlytics.android.Crashlytics;
import com.gigya.socialize.android.GSAPI;

public class MenuFragment extends BaseFragment implements View.OnClickListener {

  /**
   * Prefix for the store page opened by the app-link row when the target package has no launch
   * intent; the package name is appended directly after "id=".
   */
  public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";

  /**
   * Recomputed on every init from the stored settings; fillOptions reads it to decide whether the
   * relationship-center row is added.
   */
  boolean enableDirectTalk;

  View menuUserLogin;

  LinearLayout optionsContainer;

  TextView userEnter;

  TextView userLabel;

  /**
   * Null means guest. It decides the greeting text, whether a logout row exists, and whether
   * account-bound rows go straight to their screen or to sign-in first.
   */
  private User user;

  // ================================================================================
  // LifeCycle
  // ================================================================================

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.fragment_menu, container, false);

    userLabel = (TextView) rootView.findViewById(R.id.menu_user);
    userEnter = (TextView) rootView.findViewById(R.id.menu_user_enter);
    optionsContainer = (LinearLayout) rootView.findViewById(R.id.menu_options_container);
    menuUserLogin = rootView.findViewById(R.id.menu_user_login);

    // Only the header login area uses this fragment as its listener; every menu row gets its own
    // anonymous listener.
    menuUserLogin.setOnClickListener(this);

    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // init runs here and again in every onResume, so the menu reflects login or settings changes
    // made on other screens.
    init();
  }

  public void init() {

    Utils.setChildFragmentManager(getChildFragmentManager());
    // Runs before fillOptions because fillLogout and the account rows read the user field that
    // this call sets.
    loadUserData();
    // Reset first so a setting that was switched off since the last resume removes the row; it
    // becomes true only when parsed settings exist and report the feature enabled.
    enableDirectTalk = false;

    String jsonArrayString = SharedPreferencesManager.getSettingsJson(baseActivity());

    JsonSettingsResponse jsonSettings = Api.GSON.fromJson(jsonArrayString, JsonSettingsResponse.class);
    if (null != jsonSettings && jsonSettings.isDirectTalkEnabled()) {
      enableDirectTalk = true;
    }

    // Builds the rows only after enableDirectTalk is final for this pass.
    fillOptions();
  }

  @Override
  public void onResume() {
    super.onResume();
    init();
  }

  // ================================================================================
  // UI
  // ================================================================================

  void fillOptions() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // init runs on every resume, so the old rows are removed first; without this each resume
        // would append a second full set of rows.
        optionsContainer.removeAllViews();

        // Call order is the on-screen order. fillDivider separates the groups, and fillPromo adds
        // its own trailing divider only when the promo row is shown.
        fillHome();
        fillDepartment();
        fillWishList();
        fillPromotions();
        fillOrders();
        fillMyAccount();
        fillNewsFeed();
        fillDivider();
        fillPromo();
        fillAppLink();
        fillDivider();
        fillNCard();
        fillDivider();
        if (enableDirectTalk) {
          fillRelationshipCenter();
        }
        fillAbout();
        fillLogout();
      }
    });

  }

  void fillPromo() {
    // The promo row appears only when the stored promo flag is set; otherwise nothing, not even
    // its divider, is added.
    if (SharedPreferencesManager.isPromoNocaute(baseActivity())) {
      MenuItemView promo = new MenuItemView(baseActivity())
          .bind(R.drawable.ic_sidebar_dep,
              R.string.menu_promo,
              0,
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  callPromo();
                }
              });
      promo.getRootView().setId(R.id.menu_promo_nocaute);
      optionsContainer.addView(promo);

      // Margins are set after addView because setMarginToView casts the row's layout params to
      // MarginLayoutParams, and those are assigned when the row is added to the LinearLayout.
      setMarginToView(promo, true, true);
      fillDivider();
    }
  }

  private void fillHome() {
    MenuItemView home = new MenuItemView(baseActivity())
        .bind(R.drawable.ic_sidebar_home, R.string.menu_option_home, 0, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Skips relaunching the screen already shown, but the analytics event below is still
            // pushed on every tap.
            if (!(baseActivity() instanceof HomeActivity)) {
              callHomeAct();
            }
            GTMEvents.pushEventGA(getContext(), "Menu", "Tap", "Inicio", 0, false);
          }
        });
    // Highlights the row of the screen currently hosting the menu.
    if (baseActivity() instanceof HomeActivity) {
      setSelectedBackgroundColor(home);
    }
    home.getRootView().setId(R.id.menu_home);
    optionsContainer.addView(home);
  }

  private void fillDepartment() {
    MenuItemView department = new MenuItemView(baseActivity())
        .bind(R.drawable.ic_sidebar_dep, R.string.menu_option_departments, 0, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Same rule as the home row: no launch when already on the category screen, and the
            // analytics event still fires.
            if (!(baseActivity() instanceof CategoryActivity)) {
              callDepartments();
            }
            GTMEvents.pushEventGA(baseActivity(), "Menu", "Tap", "Departamento", 0, false);
          }
        });
    if (baseActivity() instanceof CategoryActivity) {
      department.setBackgroundColor(ContextCompat.getColor(baseActivity(), R.color.color_gray_ECECEC));
    }
    department.getRootView().setId(R.id.menu_department);
    optionsContainer.addView(department);
  }

  protected void callDepartments() {
    Intent intent = new Intent(baseActivity(), CategoryActivity.class);
    startActivity(intent);
    closeDrawerEvent();
  }

  private void fillWishList() {
    MenuItemView wishList = new MenuItemView(baseActivity()).bind(R.drawable.ic_sidebar_wish_list,
        R.string.menu_option_favorites, 0, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (!(baseActivity() instanceof WishListActivity)) {
              callWishListAct();
            }
            GTMEvents.pushEventGA(getContext(), "Menu", "Tap", "Meus_Favoritos", 0, false);
          }
        });
    if (baseActivity() instanceof WishListActivity) {
      setSelectedBackgroundColor(wishList);
    }
    wishList.getRootView().setId(R.id.menu_wish_lists);
    optionsContainer.addView(wishList);
  }

  private void fillPromotions() {
    MenuItemView promotionList = new MenuItemView(baseActivity()).bind(R.drawable.ic_sidebar_promotion,
        R.string.menu_promotions, 0, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (!(baseActivity() instanceof PromotionActivity)) {
              callPromotionAct();
            }

            // The analytics call passes 1 where the other rows pass 0.
            GTMEvents.pushEventGA(getContext(), "Menu", "Tap", "Promocoes", 1, false);
          }
        });
    if (baseActivity() instanceof PromotionActivity) {
      setSelectedBackgroundColor(promotionList);
    }
    promotionList.getRootView().setId(R.id.menu_promotion);
    optionsContainer.addView(promotionList);
  }

  private void fillOrders() {
    MenuItemView orders = new MenuItemView(baseActivity()).bind(R.drawable.ic_sidebar_my_orders,
        R.string.menu_option_orders, 0, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (!(baseActivity() instanceof OrdersActivity)) {
              callMyOrdersAct();
            }
            GTMEvents.pushEventGA(getContext(), "Menu", "Tap", "Meus_Pedidos", 0, false);
          }
        });
    if (baseActivity() instanceof OrdersActivity) {
      setSelectedBackgroundColor(orders);
    }
    orders.getRootView().setId(R.id.menu_orders);
    optionsContainer.addView(orders);
  }

  private void fillMyAccount() {
    MenuItemView myAccount = new MenuItemView(baseActivity())
        .bind(R.drawable.ic_sidebar_my_account, R.string.menu_option_my_account, 0, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (!(baseActivity() instanceof MyAccountActivity)) {
              callMyAccountAct();
            }
            GTMEvents.pushEventGA(getContext(), "Menu", "Tap", "Minha_Conta", 0, false);
          }
        });

    if (baseActivity() instanceof MyAccountActivity) {
      setSelectedBackgroundColor(myAccount);
    }

    myAccount.getRootView().setId(R.id.menu_my_account);
    optionsContainer.addView(myAccount);

  }

  private void fillNewsFeed() {
    MenuItemView newsFeed = new MenuItemView(baseActivity()).bind(R.drawable.notificacoes, R.string.menu_option_news_feed,
        0, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // This row has no current-screen check, so it always starts a new feed activity.
            callNewsFeed();
            GTMEvents.pushEventGA(getContext(), "Menu", "Tap", "Novidades", 0, false);
          }
        });
    newsFeed.getRootView().setId(R.id.menu_news_feed);
    optionsContainer.addView(newsFeed);

    setMarginToView(newsFeed, false, true);

  }

  private void fillNCard() {
    MenuItemView nCard = new MenuItemView(baseActivity()).bind(R.drawable.ic_sidebar_ncard, R.string.menu_option_ncard, 0,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            callNCard();
            GTMEvents.pushEventGA(getContext(), "Menu", "Tap", "NCard", 0, false);
          }
        });
    nCard.getRootView().setId(R.id.menu_ncard);
    optionsContainer.addView(nCard);
    setMarginToView(nCard, true, true);
  }

  private void fillAppLink() {
    // Without a host activity the row is left out, because both the row and its click handler need
    // baseActivity().
    if (baseActivity() != null) {

      MenuItemView appLink = new MenuItemView(baseActivity()).bind(R.drawable.ic_sidebar_app_link, R.string.app_to_app_label, 0,
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              PackageManager manager = baseActivity().getPackageManager();
              final String linkPackage = baseActivity().getString(R.string.app_to_app_package);
              try {

                // Pushed before the launch attempt so the tap is recorded whether the app opens or
                // the store page does.
                GTMEvents.pushEventGA(getContext(), "Menu", "Tap", baseActivity().getString(R.string.app_to_app_label), 0,
                    false);

                Intent i = manager.getLaunchIntentForPackage(linkPackage);
                // A null launch intent (package absent or not launchable) is turned into
                // NameNotFoundException so both cases share the store-page fallback below.
                if (i == null) {
                  throw new PackageManager.NameNotFoundException();
                }
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The drawer event is posted before the activity starts in both branches.
                closeDrawerEvent();
                baseActivity().startActivity(i);

              } catch (PackageManager.NameNotFoundException e) {
                // App not installed: open its Play Store page instead
                Intent i = new Intent("android.intent.action.VIEW");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The store URL is PLAY_STORE_URL followed by the same package string read from
                // resources above.
                i.setData(Uri.parse(PLAY_STORE_URL + linkPackage));
                closeDrawerEvent();
                startActivity(i);
              }
            }
          });
      appLink.getRootView().setId(R.id.menu_applink);
      optionsContainer.addView(appLink);
      setMarginToView(appLink, true, true);
    }

  }

  private void fillDivider() {
    View view = buildDivider();
    // buildDivider returns null when the fragment is detached or building fails; in that case the
    // divider is skipped.
    if (view != null) {
      optionsContainer.addView(view);
    }
  }

  private void fillAbout() {
    MenuItemView about = new MenuItemView(baseActivity()).bind(0, R.string.menu_option_about, 0, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!(baseActivity() instanceof AboutActivity)) {
          callAboutAct();
        }

        GTMEvents.pushEventGA(getContext(), "Menu", "Tap", "Sobre_O_App", 0, false);
      }
    });

    if (baseActivity() instanceof AboutActivity) {
      setSelectedBackgroundColor(about);
    }

    about.getRootView().setId(R.id.menu_about);
    optionsContainer.addView(about);
  }

  private void fillRelationshipCenter() {
    MenuItemView attendanceCenter = new MenuItemView(baseActivity()).bind(0, R.string.menu_option_relationship_center, 0,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (!(baseActivity() instanceof DirectTalkActivity)) {
              callAttendanceCenter();
            }

            GTMEvents.pushEventGA(getContext(), "Menu", "Tap", "Central_De_Relacionamento", 0, false);
          }
        });

    if (baseActivity() instanceof DirectTalkActivity) {
      setSelectedBackgroundColor(attendanceCenter);
    }

    attendanceCenter.getRootView().setId(R.id.menu_attendance_center);
    optionsContainer.addView(attendanceCenter);
  }

  private void fillLogout() {
    if (user != null) {
      MenuItemView logout = new MenuItemView(baseActivity()).bind(0, R.string.menu_option_logout, 0, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          GTMEvents.pushEventGA(getContext(), "Menu", "Tap", "Logout", 0, false);
          logoutDialogConfirmation();
        }
      });
      logout.setId(R.id.menu_logout);
      optionsContainer.addView(logout);
      setMarginToView(logout, false, true);
    }
  }

  /**
   * Produces a full-width line of height 1 px in the divider color. It is built only while the
   * fragment is added and has an activity, and any exception yields null instead of a crash.
   */
  private View buildDivider() {
    View view = null;
    try {
      if (isAdded() && baseActivity() != null) {

        final int padding_in_dp = (int) baseActivity().getResources().getDimension(R.dimen.activity_margin_menu);
        final float scale = baseActivity().getResources().getDisplayMetrics().density;
        // Scales by density and rounds to nearest: a dimension of 8 with density 2.0 gives
        // (int)(16.5) = 16.
        final int padding_in_px = (int) (padding_in_dp * scale + 0.5f);

        view = new View(baseActivity());
        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

        view.setBackgroundResource(R.color.menu_divider);
        view.setLayoutParams(lParams);
        view.setPadding(0, padding_in_px, 0, padding_in_px);
      }
    } catch (Exception ignore) {

    }

    return view;

  }

  /**
   * Fills user from the stored customer JSON and updates the header. user is only ever assigned
   * here, never cleared, so an empty stored value keeps whatever user was already held; logout
   * nulls the field itself before calling init.
   */
  void loadUserData() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          if (null != baseActivity()) {
            if (!TextUtils.isEmpty(SharedPreferencesManager.getCustomerVO(baseActivity()))) {
              user = Api.GSON.fromJson(SharedPreferencesManager.getCustomerVO(baseActivity()), User.class);
            }
            // View and string work happens only while the fragment is attached; the user field is
            // still updated when it is not.
            if (isAdded()) {

              if (user != null) {
                // A user with a null first name throws here; the exception is caught below and
                // logged rather than crashing the menu.
                userLabel.setText(baseActivity().getString(R.string.menu_hello, user.getFirstName().toUpperCase()));
                userEnter.setVisibility(View.GONE);
              } else {
                userLabel.setText(baseActivity().getString(R.string.menu_hello_guest));
                userEnter.setText(baseActivity().getString(R.string.menu_signin_signup));
                userEnter.setVisibility(View.VISIBLE);
              }
            }
          }
          // Called for guests as well, with a null user.
          Utils.setupCrashlyticsUser(user);
        } catch (Exception e) {
          Crashlytics.logException(e);
        }
      }
    });
  }

  /**
   * The response content is not inspected. The only effect is hiding the loading dialog, posted
   * through runOnUiThread because this is called from the network call's doWork.
   */
  void handleSignOutResponse(SignOutResponse signOutResponse) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        baseActivity().hideLoadingDialog();
      }
    });
  }

  /**
   * Reads user.getFirstName() without a null check; this is reached only from the logout row,
   * which fillLogout adds only when user is non-null.
   */
  private void logoutDialogConfirmation() {
    new MaterialDialog.Builder().title(baseActivity().getString(R.string.logout_dialog_title))
        .content(baseActivity().getString(R.string.logout_dialog_msg) + ", " + user.getFirstName() + " ?")
        .positiveText(baseActivity().getString(R.string.logout_dialog_title))
        .negativeText(baseActivity().getString(R.string.logout_dialog_cancel))
        .callback(new MaterialDialog.ButtonCallback() {
          @Override
          public void onPositive(MaterialDialog dialog) {
            logout();
            // Ends the Gigya social session as well as the app's own sign-out.
            GSAPI.getInstance().logout();
          }
        }).build().show(baseActivity());
  }

  // ================================================================================
  // Events
  // ================================================================================

  private void logout() {

    // A final local is needed for the anonymous class, and the field is set to null a few lines
    // below, likely before doWork runs.
    final User signedOutUser = user;
    baseActivity().callApi(new ApiClient.NetworkCall() {
      @Override
      public void doWork(Api api) {
        SignOutResponse signOutResponse = api.signOut();
        handleSignOutResponse(signOutResponse);
        // The user captured before sign-out is passed, so the event still receives the signed-out user.
        ApsalarHelper.pushEventUserLogout(signedOutUser);
      }
    });

    // user and the stored preferences are both cleared before init. loadUserData leaves user
    // untouched when nothing is stored, so skipping either step would keep showing the signed-in
    // state.
    user = null;
    SharedPreferencesManager.clearPrefs(baseActivity());

    // Restarts home with CLEAR_TOP, so screens above HomeActivity in the task are dropped after
    // logout.
    Intent intent = new Intent(baseActivity(), HomeActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    baseActivity().startActivity(intent);
    baseActivity().invalidateOptionsMenu();

    // Rebuilds the menu so the greeting switches to guest and the logout row disappears.
    init();
  }

  private void callHomeAct() {
    Intent intent = new Intent(baseActivity(), HomeActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    baseActivity().startActivity(intent);
    closeDrawerEvent();
  }

  private void callWishListAct() {
    // Guests are sent to sign-in with the wanted screen's class in the "nextScreen" extra and
    // request code 1; the drawer is closed in both cases.
    if (user != null) {
      Intent intent = new Intent(baseActivity(), WishListActivity.class);
      startActivity(intent);
    } else {
      Intent intent = new Intent(baseActivity(), SigninSignupActivity.class);
      intent.putExtra("nextScreen", WishListActivity.class);
      startActivityForResult(intent, 1);
    }
    closeDrawerEvent();
  }

  private void callPromotionAct() {
    Intent intent = new Intent(baseActivity(), PromotionActivity.class);
    startActivity(intent);
    closeDrawerEvent();
  }

  /**
   * Same sign-in gate as the wish list: orders open directly only for a signed-in user.
   */
  private void callMyOrdersAct() {
    if (user != null) {
      Intent intent = new Intent(baseActivity(), OrdersActivity.class);
      startActivity(intent);
    } else {
      Intent intent = new Intent(baseActivity(), SigninSignupActivity.class);
      intent.putExtra("nextScreen", OrdersActivity.class);
      startActivityForResult(intent, 1);
    }
    closeDrawerEvent();
  }

  /**
   * Same sign-in gate, with MyAccountActivity passed as the next screen.
   */
  private void callMyAccountAct() {
    if (user != null) {
      Intent intent = new Intent(baseActivity(), MyAccountActivity.class);
      startActivity(intent);
    } else {
      Intent intent = new Intent(baseActivity(), SigninSignupActivity.class);
      intent.putExtra("nextScreen", MyAccountActivity.class);
      startActivityForResult(intent, 1);
    }

    closeDrawerEvent();

  }

  private void callNewsFeed() {
    Intent intent = new Intent(getActivity(), AppboyFeedActivity.class);
    startActivity(intent);
    closeDrawerEvent();
  }

  /**
   * Opens the promotion URL from the stored settings, but only after the host activity's
   * confirmation for leaving the app. It does nothing when the settings are empty or hold no
   * promotion, and it never posts a drawer-close event.
   */
  private void callPromo() {

    String jsonArrayString = SharedPreferencesManager.getSettingsJson(baseActivity());

    if (!TextUtils.isEmpty(jsonArrayString)) {
      JsonSettingsResponse jsonSettingsResponse = Api.GSON.fromJson(jsonArrayString, JsonSettingsResponse.class);
      if (null != jsonSettingsResponse && null != jsonSettingsResponse.getPromotion()) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(jsonSettingsResponse.getPromotion().getPromotionUrl()));

        baseActivity().showConfirmOpenExternalApp(intent);
      }
    }
  }

  private void callNCard() {
    Intent intent = new Intent(getContext(), NCardActivity.class);
    startActivity(intent);
    closeDrawerEvent();

  }

  private void callAttendanceCenter() {
    Intent intent = new Intent(getContext(), DirectTalkActivity.class);
    startActivity(intent);
    closeDrawerEvent();
  }

  private void callAboutAct() {
    Intent intent = new Intent(getContext(), AboutActivity.class);
    startActivity(intent);
    closeDrawerEvent();
  }

  /**
   * CloseDrawerEvent carries no data; its type alone signals listeners on the activity's event
   * channel.
   */
  protected void closeDrawerEvent() {
    CloseDrawerEvent event = new CloseDrawerEvent();
    baseActivity().postEvent(event);
  }

  // ================================================================================
  // Extra
  // ================================================================================

  private void setSelectedBackgroundColor(View view) {
    // Any failure while coloring is logged to Crashlytics rather than thrown, so a bad color never
    // stops the menu from building.
    try {
      if (view != null && baseActivity() != null) {
        view.setBackgroundColor(ContextCompat.getColor(baseActivity(), R.color.menu_selected_color_item));
      }
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  /**
   * Sets top and/or bottom margin to the menu margin dimension, with no density conversion. For
   * example, (false, true) with a dimension of 12 gives margins (0, 0, 0, 12); (false, false)
   * leaves the margins unchanged but still requests a layout.
   */
  private void setMarginToView(View view, boolean topMargin, boolean botMargin) {

    if (baseActivity() != null) {
      int padding_in_dp = (int) baseActivity().getResources().getDimension(R.dimen.activity_margin_menu);
      ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
      if (topMargin && botMargin) {
        p.setMargins(0, padding_in_dp, 0, padding_in_dp);
      } else if (topMargin) {
        p.setMargins(0, padding_in_dp, 0, 0);
      } else if (botMargin) {
        p.setMargins(0, 0, 0, padding_in_dp);
      }

      view.requestLayout();
    }

  }

  @Override
  public void onClick(View v) {
    onClickAccountLogin();
  }

  /**
   * Only guests are sent to sign-in; a tap on the header by a signed-in user does nothing.
   */
  void onClickAccountLogin() {
    if (user == null) {
      Intent intent = new Intent(baseActivity(), SigninSignupActivity.class);
      startActivityForResult(intent, 1);
    }
  }

  public static class CloseDrawerEvent {

  }
}
