package br.com.telvania.home;

import static br.com.telvania.TestSupport.api;
import static br.com.telvania.TestSupport.text;
import static br.com.telvania.TestSupport.waitFor;
import static br.com.telvania.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.home.HomeValue;
import br.com.telvania.api.model.home.Recommendation;
import br.com.telvania.api.model.user.User;
import br.com.telvania.application.CustomApplication;
import br.com.telvania.categories.CategoryActivity;
import br.com.telvania.login.SigninSignupActivity;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.order.OrdersActivity;
import br.com.telvania.pdp.ProductActivity;
import br.com.telvania.promotion.PromotionActivity;
import br.com.telvania.search.SearchActivity;
import br.com.telvania.ui.activity.AboutActivity;
import br.com.telvania.ui.activity.AppboyFeedActivity;
import br.com.telvania.ui.activity.DirectTalkActivity;
import br.com.telvania.ui.activity.MyAccountActivity;
import br.com.telvania.ui.activity.NCardActivity;
import br.com.telvania.ui.view.BannerView;
import br.com.telvania.ui.view.DailyOfferViewPager;
import br.com.telvania.ui.view.RecommendationView;
import br.com.telvania.wishlist.WishListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final TestSupport app = new TestSupport();

    /** The home's rows of that type, once there are that many. */
    static <V extends View> List<V> rows(Activity home, Class<V> type, int count) throws Exception {
        final ViewGroup list = (ViewGroup) home.findViewById(R.id.recommendations_list);
        return waitFor(() -> {
            List<V> found = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (type.isInstance(list.getChildAt(i))) found.add(type.cast(list.getChildAt(i)));
            }
            return found.size() == count ? found : null;
        });
    }

    @Test
    public void launcherShowsTheHomesBannersRecommendationsAndDailyOffer() throws Exception {
        List<HomeValue> page = api(a -> a.getHome("app_android").getValue().getPage_data());
        Activity home = app.launcher().get();
        assertTrue(home instanceof HomeActivity);
        assertTrue(home.getApplication() instanceof CustomApplication);

        List<BannerView> banners = rows(home, BannerView.class, page.size());
        List<RecommendationView> recommendations = rows(home, RecommendationView.class, page.size());
        for (int i = 0; i < page.size(); i++) {
            Recommendation expected = page.get(i).getRecommendations().get(0);
            TextView title = (TextView) recommendations.get(i).findViewById(R.id.recommendation_title);
            assertEquals(expected.getLabel().toUpperCase(), title.getText().toString());
            assertEquals(expected.getProducts().size(), recommendations.get(i).getScrollable().getAdapter().getItemCount());
        }
        // The daily offer's countdown pager comes first, with a page per product in stock.
        DailyOfferViewPager offer = rows(home, DailyOfferViewPager.class, 1).get(0);
        assertEquals(offer, ((ViewGroup) home.findViewById(R.id.recommendations_list)).getChildAt(0));
        waitUntil(() -> offer.getPagerAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, offer.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.view_ops).getVisibility());

        // A banner opens its product list, a recommended product its page.
        banners.get(1).findViewById(R.id.banner_image).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(page.get(1).getBanners().get(0).getUrl(), list.getStringExtra(SearchActivity.URL_EXTRA));

        recommendations.get(0).getScrollable().getChildAt(0).performClick();
        Intent product = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(page.get(0).getRecommendations().get(0).getProducts().get(0).getName(),
                product.getStringExtra(ProductActivity.PRODUCT_NAME_STRING_EXTRA));
    }

    @Test
    public void sideMenuStartsEachScreenAndSendsASignedOutUserToSignInFirst() throws Exception {
        ActivityController<? extends Activity> controller = app.launcher();
        final Activity home = controller.get();
        rows(home, RecommendationView.class, 3);
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // The toolbar's drawer button, as the user finds it.
        ArrayList<View> toggle = new ArrayList<>();
        home.findViewById(R.id.action_bar).findViewsWithText(toggle, home.getString(R.string.drawer_open),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
        // Nothing draws here, so the drawer's slide is stepped as drawing would step it.
        waitUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.LEFT);
        });

        assertEquals(home.getString(R.string.menu_hello_guest), text(home, R.id.menu_user));
        // The stand-in's settings enable the relationship center.
        waitFor(() -> home.findViewById(R.id.menu_attendance_center));
        assertEquals(DirectTalkActivity.class, opened(home, R.id.menu_attendance_center));
        // The drawer closes on a tap.
        waitUntil(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(Gravity.LEFT);
        });
        assertEquals(CategoryActivity.class, opened(home, R.id.menu_department));
        assertEquals(PromotionActivity.class, opened(home, R.id.menu_promotion));
        assertEquals(AppboyFeedActivity.class, opened(home, R.id.menu_news_feed));
        assertEquals(NCardActivity.class, opened(home, R.id.menu_ncard));
        assertEquals(AboutActivity.class, opened(home, R.id.menu_about));
        // Home is the screen already open.
        home.findViewById(R.id.menu_home).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        Class<?>[] signedOnly = {WishListActivity.class, OrdersActivity.class, MyAccountActivity.class};
        int[] ids = {R.id.menu_wish_lists, R.id.menu_orders, R.id.menu_my_account};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            Intent signIn = shadowOf(home).getNextStartedActivity();
            assertEquals(SigninSignupActivity.class.getName(), signIn.getComponent().getClassName());
            assertEquals(signedOnly[i], signIn.getSerializableExtra(SigninSignupActivity.NEXT_SCREEN_EXTRA));
        }

        // Back from signing in, the menu greets the user, offers to sign out, and opens them at once.
        User user = Api.GSON.fromJson("{\"firstName\":\"Ana\",\"email\":\"ana.silva@example.com\"}", User.class);
        SharedPreferencesManager.setCustomerVO(home, Api.GSON.toJson(user));
        controller.pause().resume();
        assertEquals(home.getString(R.string.menu_hello, "ANA"), text(home, R.id.menu_user));
        assertNotNull(home.findViewById(R.id.menu_logout));
        for (int i = 0; i < ids.length; i++) {
            assertEquals(signedOnly[i], opened(home, ids[i]));
        }
    }

    private static Class<?> opened(Activity home, int menuRow) throws Exception {
        home.findViewById(menuRow).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        return Class.forName(started.getComponent().getClassName());
    }
}
