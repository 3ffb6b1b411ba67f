package br.com.telvania.dynamicHome;

import static br.com.telvania.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.api.model.dynamicHome.BrandBanner;
import br.com.telvania.api.model.home.Banner;
import br.com.telvania.search.SearchActivity;
import br.com.telvania.ui.view.BannerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DynamicHomeActivityTest {

    @Rule
    public final TestSupport app = new TestSupport();

    @Test
    public void showsTheCarouselTheBannerAndTheBrandGridOfTheDepartment() throws Exception {
        // As a department of the menu opens its page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicHomeActivity.class)
                .putExtra(DynamicHomeActivity.SCREENNAME_EXTRA, "Departamentos_Esportes")
                .putExtra(DynamicHomeActivity.CATEGORY_EXTRA, "esportes")
                .putExtra(DynamicHomeActivity.URL_EXTRA, "/services/dynamic-home.jsp?department=esportes")
                .putExtra(DynamicHomeActivity.DYNAMIC_HOME_THEME_EXTRA, 0);
        DynamicHomeActivity activity = app.start(DynamicHomeActivity.class, intent);
        final RecyclerView content = (RecyclerView) activity.findViewById(R.id.content_dynamic_home);
        final DynamicHomeAdapter adapter = (DynamicHomeAdapter) content.getAdapter();

        // The stand-in's page: a block of two banners (one carousel), a single banner, four brands.
        waitUntil(() -> adapter.getItemCount() == 6);
        assertEquals(View.GONE, activity.findViewById(R.id.dynamic_home_loading).getVisibility());
        assertEquals(2, ((List<?>) adapter.getItens().get(0)).size());
        assertEquals(DynamicHomeAdapter.TYPE_BANNER_VIEW_PAGER, adapter.getItemViewType(0));
        assertEquals(DynamicHomeAdapter.TYPE_BANNER_IMAGE, adapter.getItemViewType(1));
        for (int i = 2; i < 6; i++) {
            assertTrue(adapter.getItens().get(i) instanceof BrandBanner);
        }

        // Laid out in two columns: the carousel and the banner take a row each, brands two a row.
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 720, 4000);
        assertEquals(6, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof BannerViewPager);
        assertEquals(content.getChildAt(2).getTop(), content.getChildAt(3).getTop());

        // A brand opens its product list.
        Banner brand = (Banner) adapter.getItens().get(3);
        content.getChildAt(3).findViewById(R.id.image_brand).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(brand.getUrl(), open.getStringExtra(SearchActivity.URL_EXTRA));
        assertTrue(content.getChildAt(1) instanceof BannerView);
    }
}
