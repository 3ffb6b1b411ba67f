package br.com.telvania.api.model.search;

import static org.junit.Assert.assertEquals;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history as BaseActivitySearch keeps it: the application's start opened the database
 * (ActiveAndroid.initialize), fillSuggestionsFromDatabase lists the saved terms newest first, all
 * or those containing the typed text.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {

    @Test
    public void savedSuggestionsComeBackNewestFirstAndByPartOfTheirKey() {
        new Suggestion("tenis", 1000L).save();
        new Suggestion("mochila", 2000L).save();
        assertEquals("[mochila, tenis]", keys(new Select().from(Suggestion.class).orderBy("timeInMillis desc").execute()));
        assertEquals("[tenis]", keys(new Select().from(Suggestion.class).where("key like ?", "%nis%").orderBy("timeInMillis desc").execute()));
    }

    private static String keys(List<Suggestion> suggestions) {
        List<String> keys = new ArrayList<>();
        for (Suggestion s : suggestions) {
            keys.add(s.key);
        }
        return keys.toString();
    }
}
