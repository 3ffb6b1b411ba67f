package br.com.telvania.ui.activity;

import static br.com.telvania.TestSupport.idle;
import static br.com.telvania.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;

import br.com.telvania.TestSupport;
import br.com.telvania.search.SearchActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivitySearchTest {

    @Rule
    public final TestSupport app = new TestSupport();

    private BaseActivitySearch activity;
    private SearchView searchView;

    @Before
    public void setUp() throws Exception {
        // The results screen is the search toolbar's own screen; its menu, with the search field,
        // is built on a later frame.
        activity = app.results("jsonSearch?Ntt=mochila", "mochila");
        searchView = waitFor(activity::getSearchView);
    }

    @Test
    public void suggestionsAreAskedFromTheThirdLetterOnly() throws Exception {
        searchView.setQuery("co", false);
        idle(700);
        assertTrue(activity.suggestionAdapter.getItems().isEmpty());

        searchView.setQuery("cor", false);
        List<String> suggestions = waitFor(() -> activity.suggestionAdapter.getItems().isEmpty()
                ? null : new ArrayList<>(activity.suggestionAdapter.getItems()));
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
        // Typed text lists the saved terms that hold it, accents and case aside.
        activity.suggestionAdapter.getItems().clear();
        activity.fillSuggestionsFromDatabase("TÊN");
        assertEquals(Arrays.asList(BaseActivitySearch.SEARCH_HISTORY_PREFIX + "tenis"), activity.suggestionAdapter.getItems());
    }
}
