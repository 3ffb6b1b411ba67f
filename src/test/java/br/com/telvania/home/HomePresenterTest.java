package br.com.telvania.home;

import static br.com.telvania.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.home.HomeResponse;
import br.com.telvania.api.model.jsonsettings.JsonSettingsResponse;
import br.com.telvania.dailyOffer.DailyOfferRepository;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.ui.view.RecommendationView;
import br.com.telvania.utils.ChangeTheme;
import br.com.telvania.utils.LordatraManager;

import com.lordatra.smi.SdState;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The presenter's handling of fresh settings, on the home that is open. */
@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Rule
    public final TestSupport app = new TestSupport();

    private HomeActivity home;
    private HomePresenter presenter;

    @Before
    public void setUp() throws Exception {
        home = (HomeActivity) app.launcher().get();
        // The home and the stand-in's settings (they enable the relationship center) have loaded.
        HomeActivityTest.rows(home, RecommendationView.class, 3);
        waitFor(() -> home.findViewById(R.id.menu_attendance_center));
        presenter = new HomePresenter(home, new HomeRepository(), new DailyOfferRepository());
    }

    @After
    public void tearDown() {
        LordatraManager.getsInstance().setInitializedLordatra(false);
        LordatraManager.getsInstance().setSdState(null);
        ChangeTheme.changeToTheme(ChangeTheme.THEME_DEFAULT, home);
    }

    @Test
    public void aRunningPromotionGetsItsMenuRowAndAnEndedOneLosesIt() {
        presenter.handleJsonSettingsResponse(settings("\"promotion\": " + promotion(-DAY, DAY)), null);
        assertTrue(SharedPreferencesManager.isPromoNocaute(home));
        assertEquals("http://127.0.0.1:8089/img/nocaute.png", SharedPreferencesManager.getPromoBanner(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_promo_nocaute).getVisibility());

        presenter.handleJsonSettingsResponse(settings("\"promotion\": " + promotion(-2 * DAY, -DAY)), null);
        assertFalse(SharedPreferencesManager.isPromoNocaute(home));
        assertNull(SharedPreferencesManager.getPromoBanner(home));
        assertNull(home.findViewById(R.id.menu_promo_nocaute));
        // The settings are kept for the next start; without direct talk its menu row goes.
        assertFalse(stored().isDirectTalkEnabled());
        assertNull(home.findViewById(R.id.menu_attendance_center));
    }

    @Test
    public void aPageItemWithAnEmptyBannerListShowsNoBannerAndDoesNotFail() {
        presenter.handleHomeResponse(Api.GSON.fromJson("{\"value\": {\"page_data\": [{\"banners\": []}]}}",
                HomeResponse.class), null);
    }

    @Test
    public void theBlackNovemberCampaignRelaunchesTheHomeInItsThemeOnce() {
        int plain = ChangeTheme.getValueFromAttribute(home.getTheme(), R.attr.toolbarBackground);
        String campaign = "\"bn_start_date_2016\": \"" + date(-DAY) + "\", \"bn_end_date_2016\": \"" + date(DAY) + "\"";
        presenter.handleJsonSettingsResponse(settings(campaign), null);
        assertTrue(home.isFinishing());
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());

        HomeActivity campaignHome = app.start(HomeActivity.class, again);
        assertNotEquals(plain, ChangeTheme.getValueFromAttribute(campaignHome.getTheme(), R.attr.toolbarBackground));
        // The campaign home gets the same settings and stays.
        new HomePresenter(campaignHome, new HomeRepository(), new DailyOfferRepository())
                .handleJsonSettingsResponse(settings(campaign), null);
        assertFalse(campaignHome.isFinishing());
    }

    @Test
    public void lordatraEnabledIsStartedFirstAndOnceStartedDecidesTheFreeNavigationBar() {
        View bar = home.findViewById(R.id.viewFourgStatusLayout);
        // Not started yet: it is started, and the bar waits for the state it reports.
        LordatraManager.getsInstance().setSdState(null);
        bar.setVisibility(View.VISIBLE);
        presenter.handleJsonSettingsResponse(settings("\"lordatra_enabled\": true"), null);
        assertTrue(stored().getLordatraEnabled());
        assertEquals(View.VISIBLE, bar.getVisibility());

        LordatraManager.getsInstance().setInitializedLordatra(true);
        LordatraManager.getsInstance().setSdState(SdState.SD_AVAILABLE);
        presenter.handleJsonSettingsResponse(settings("\"lordatra_enabled\": true"), null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        LordatraManager.getsInstance().setSdState(SdState.SD_NOT_AVAILABLE);
        presenter.handleJsonSettingsResponse(settings("\"lordatra_enabled\": true"), null);
        assertEquals(View.GONE, bar.getVisibility());

        // Disabled, the bar follows the listed carriers; the test's network is none of them.
        LordatraManager.getsInstance().setSdState(SdState.SD_AVAILABLE);
        presenter.handleJsonSettingsResponse(settings("\"lordatra_enabled\": false"), null);
        assertEquals(View.GONE, bar.getVisibility());
    }

    private JsonSettingsResponse stored() {
        return Api.GSON.fromJson(SharedPreferencesManager.getSettingsJson(home), JsonSettingsResponse.class);
    }

    private static JsonSettingsResponse settings(String fields) {
        return Api.GSON.fromJson("{\"carriers\": [\"Vivo\"], " + fields + "}", JsonSettingsResponse.class);
    }

    private static String promotion(long start, long end) {
        return "{\"promotion_start_date\": \"" + date(start) + "\", \"promotion_end_date\": \"" + date(end)
                + "\", \"promotion_url\": \"http://127.0.0.1:8089/promocao/nocaute\","
                + " \"promotion_banner\": \"http://127.0.0.1:8089/img/nocaute.png\"}";
    }

    /** The settings' date format, that far from now. */
    private static String date(long fromNow) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + fromNow));
    }
}
