package br.com.telvania.promotion;

import static br.com.telvania.TestSupport.api;
import static br.com.telvania.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.api.model.home.Banner;
import br.com.telvania.api.model.promotion.PromotionValue;
import br.com.telvania.search.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {

    @Rule
    public final TestSupport app = new TestSupport();

    @Test
    public void listsOneBannerPerPromotionAndABannerOpensItsProductList() throws Exception {
        List<PromotionValue> pages = api(a -> a.getPromotions(null).getValue().getPage_data());
        PromotionActivity activity = app.start(PromotionActivity.class);
        final ViewGroup list = (ViewGroup) activity.findViewById(R.id.promotion_list);
        waitUntil(() -> list.getChildCount() == pages.size());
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
