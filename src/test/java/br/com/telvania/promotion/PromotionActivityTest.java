package br.com.telvania.promotion;

import static br.com.telvania.CheckoutTestSupport.api;
import static br.com.telvania.CheckoutTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import br.com.telvania.R;
import br.com.telvania.api.model.home.Banner;
import br.com.telvania.api.model.promotion.PromotionValue;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.search.SearchActivity;
import br.com.telvania.utils.CurrentCampaign;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {

    private ActivityController<PromotionActivity> controller;

    @Before
    public void setUp() {
        BackendStandIn.start();
        // Outside a campaign (and its waiting room).
        CurrentCampaign.getInstance().setCurrentCampaign(null);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        BackendStandIn.stop();
    }

    @Test
    public void listsOneBannerPerPromotionAndABannerOpensItsProductList() throws Exception {
        List<PromotionValue> pages = api(a -> a.getPromotions(null).getValue().getPage_data());
        controller = Robolectric.buildActivity(PromotionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PromotionActivity.class)).setup();
        PromotionActivity activity = controller.get();
        final ViewGroup list = (ViewGroup) activity.findViewById(R.id.promotion_list);
        waitFor(() -> list.getChildCount() == pages.size() ? true : null);
        assertEquals(activity.getString(R.string.menu_promotions), activity.getActionBarTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.promotion_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.promotion_view_ops).getVisibility());

        Banner second = pages.get(1).getBanners().get(0);
        list.getChildAt(1).findViewById(R.id.banner_image).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(second.getUrl(), open.getStringExtra(SearchActivity.URL_EXTRA));
    }
}
