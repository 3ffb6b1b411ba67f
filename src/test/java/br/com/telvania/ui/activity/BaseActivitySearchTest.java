package br.com.telvania.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;

import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseActivitySearchTest {

    private ActivityController<SearchActivity> controller;
    private BaseActivitySearch activity;
    private SearchView searchView;

    @Before
    public void setUp() {
        BackendStandIn.start();
        // The long-press hint was seen already (its pulsing animation never ends).
        SharedPreferencesManager.setShowLongPressHint(RuntimeEnvironment.getApplication(), false);
        // The results screen is the search toolbar's own screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.URL_EXTRA, "jsonSearch?Ntt=mochila")
                .putExtra(SearchActivity.TITLE_EXTRA, "mochila");
        controller = Robolectric.buildActivity(SearchActivity.class, intent);
        activity = controller.setup().get();
        // The toolbar's menu, with the search field, is built on a later frame.
        shadowOf(getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        searchView = activity.getSearchView();
    }

    @After
    public void tearDown() {
        // Leaves the EventBus, which outlives the test.
        controller.pause().stop().destroy();
        BackendStandIn.stop();
    }

    @Test
    public void suggestionsAreAskedFromTheThirdLetterOnly() throws Exception {
        searchView.setQuery("co", false);
        idle(700);
        assertTrue(activity.suggestionAdapter.getItems().isEmpty());

        searchView.setQuery("cor", false);
        List<String> suggestions = null;
        for (int i = 0; i < 300 && (suggestions == null || suggestions.isEmpty()); i++) {
            idle(50);
            suggestions = new ArrayList<>(activity.suggestionAdapter.getItems());
        }
        assertFalse(suggestions.isEmpty());
        for (String suggestion : suggestions) {
            assertTrue(suggestion, suggestion.toLowerCase().contains("cor"));
        }
    }

    @Test
    public void submittedSearchesAreKeptNewestFirstOnceEachAndAnEmptyOneIsNotSent() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        for (String term : new String[]{"tênis", "corrida", "tênis"}) {
            searchView.setQuery(term, true);
            Intent results = shadow.getNextStartedActivity();
            assertEquals("jsonSearch?Ntt=" + term, results.getStringExtra(SearchActivity.URL_EXTRA));
            assertEquals(term, results.getStringExtra(SearchActivity.TITLE_EXTRA));
            Thread.sleep(5);
        }
        searchView.setQuery("   ", true);
        assertNull(shadow.getNextStartedActivity());

        // An empty field lists the history; a repeated term moved to the top.
        searchView.setQuery("", false);
        assertEquals(Arrays.asList(BaseActivitySearch.SEARCH_HISTORY_PREFIX + "tenis", BaseActivitySearch.SEARCH_HISTORY_PREFIX + "corrida"),
                activity.suggestionAdapter.getItems());
    }

    private static void idle(long millis) throws InterruptedException {
        shadowOf(getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        Thread.sleep(millis);
    }
}
