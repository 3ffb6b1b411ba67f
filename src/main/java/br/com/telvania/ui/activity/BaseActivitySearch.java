/*
 * Adds a toolbar search box with suggestions and voice search on top of BaseActivity. Typing fills
 * a shared SuggestionAdapter from two sources: past searches saved in the local Suggestion table,
 * marked with SEARCH_HISTORY_PREFIX, and, after a 400 ms pause, server suggestions fetched through
 * ApiClient. Submitting, picking a suggestion or speaking a query all end in performSearch. That
 * method saves the term to history and opens SearchActivity. The focus listener swaps the toolbar
 * between its normal look and search mode, and resetSearchBar is the one way back. init must run
 * before onCreateOptionsMenu, because the menu code uses suggestionAdapter and the status views it
 * sets up.
 */
package br.com.telvania.ui.activity;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.telvania.R;
import br.com.telvania.adapter.SuggestionAdapter;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.model.search.Suggestion;
import br.com.telvania.api.model.search.SuggestionResponse;
import br.com.telvania.api.model.search.SuggestionValue;
import br.com.telvania.search.NewSearchEvent;
import br.com.telvania.search.SearchActivity;
import br.com.telvania.tracking.FacebookLogger;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.utils.ChangeTheme;
import br.com.telvania.utils.Logger;
import br.com.telvania.utils.Utils;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Call;
import retrofit.Response;

public abstract class BaseActivitySearch extends BaseActivity {

    /**
     * Marks adapter items that came from local history, so they can be told apart from server
     * items in the shared list; it is also used in the duplicate checks in
     * fillSuggestionsFromServer. For example, the stored key "tv" is listed as ":history:tv".
     */
    public static final String SEARCH_HISTORY_PREFIX = ":history:";
    SearchView searchView;
    SearchView.SearchAutoComplete autoComplete;
    MenuItem searchItem;
    View searchBg;
    /**
     * Holds the toolbar's original navigation icon so it can be put back when search loses focus,
     * after the focus handler has replaced it with a tinted back arrow.
     */
    Drawable actionBarArrowToggle;

    TextView tvFourgStatusMessagePrefix;
    TextView tvFourgStatusMessage;
    View viewFourgStatusLayout;
    /**
     * The most recent suggestion request, shared by the timer tasks and the text listener so that
     * starting a new request, or shortening the query, cancels the one still in flight.
     */
    Call<SuggestionResponse> call;
    /**
     * Request code that tells the speech recognizer's result apart from other results in
     * onActivityResult.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    SuggestionAdapter suggestionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        super.init();
        // Created here, not in onCreateOptionsMenu, because the menu code attaches this adapter to
        // the search field and the fill methods read and change its item list.
        suggestionAdapter = new SuggestionAdapter();
        searchBg = findViewById(R.id.main_search_bg);
        viewFourgStatusLayout = findViewById(R.id.viewFourgStatusLayout);
        tvFourgStatusMessagePrefix = (TextView) findViewById(R.id.tvFourgStatusMessagePrefix);
        tvFourgStatusMessage = (TextView) findViewById(R.id.tvFourgStatusMessage);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getString(R.string.search_hint));

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryRefinementEnabled(true);

        autoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);

        autoComplete.setAdapter(suggestionAdapter);

        // A threshold of 0 lets the dropdown open with no typed characters, so history can show
        // for an empty query.
        autoComplete.setThreshold(0);
        // Removes the search field's default dropdown item-click handling.
        autoComplete.setOnItemClickListener(null);

        viewFourgStatusLayout = findViewById(R.id.viewFourgStatusLayout);
        tvFourgStatusMessagePrefix = (TextView) findViewById(R.id.tvFourgStatusMessagePrefix);
        tvFourgStatusMessage = (TextView) findViewById(R.id.tvFourgStatusMessage);

        // exibe a area de envio e o botao de busca por voz
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout submitArea = (LinearLayout) searchView.findViewById(R.id.submit_area);
                submitArea.setVisibility(View.VISIBLE);

                ImageView voiceSearchBtn = (ImageView) searchView.findViewById(R.id.search_voice_btn);

                voiceSearchBtn.setVisibility(View.VISIBLE);

                voiceSearchBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptSpeechInput();
                        GTMEvents.pushEventGA(getCustomApplication(), "Busca",
                                "Tap", "voice_search", 0, false);
                    }
                });
            }
        });

        // Captured only once, so a later rebuild of the menu does not store the tinted back arrow
        // that the focus handler sets.
        if (actionBarArrowToggle == null) {
            actionBarArrowToggle = getToolbar().getNavigationIcon();
        }

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, final boolean hasFocus) {

                // On losing focus, the toolbar returns to normal mode. The saved icon and home
                // action come back, and the backdrop is hidden and stops catching touches.
                if (!hasFocus) {
                    resetSearchBar();

                    getSupportActionBar()
                            .setHomeAsUpIndicator(actionBarArrowToggle);
                    resetActionBarHomeAction();

                    if (searchBg != null) {
                        searchBg.setVisibility(View.INVISIBLE);
                        searchBg.setOnTouchListener(null);
                    }

                } else {

                    // On gaining focus, a backdrop covers the content. Any touch on it is consumed
                    // and closes the search.
                    if (searchBg != null) {
                        searchBg.setVisibility(View.VISIBLE);
                        searchBg.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                resetSearchBar();
                                return true;
                            }
                        });
                    }

                    autoComplete.setTextColor(ChangeTheme.getValueFromAttribute(getTheme(), R.attr.toolbarTextColor));
                    autoComplete.setBackgroundColor(ChangeTheme.getValueFromAttribute(getTheme(), R.attr.toolbarBackground));

	                toolbar.setBackgroundColor(ChangeTheme.getValueFromAttribute(getTheme(), R.attr.toolbarBackground));

                    viewFourgStatusLayout.setBackgroundColor(ChangeTheme.getValueFromAttribute(getTheme(), R.attr.fourgBarBackground));
                    tvFourgStatusMessagePrefix.setTextColor(ChangeTheme.getValueFromAttribute(getTheme(), R.attr.fourgBarTextColor));
                    tvFourgStatusMessagePrefix.setText(getResources().getString(R.string.fourg_status_bar_msg_prefix));
                    tvFourgStatusMessage.setText(getResources().getString(R.string.fourg_status_bar_msg));
                    tvFourgStatusMessage.setTextColor(ChangeTheme.getValueFromAttribute(getTheme(), R.attr.fourgBarTextColor));

                    // On the results screen, the field starts with the current title in lower
                    // case, and the cursor goes to the end so typing refines the last search.
                    if (BaseActivitySearch.this instanceof SearchActivity) {
                        autoComplete.setText(actionBarTitle.getText().toString().toLowerCase());
                        autoComplete.setSelection(autoComplete.getText().length());
                    }

                    if (autoComplete.getText().length() == 0) {
                        searchView.setQuery("", false);
                    }

                    // The back arrow is tinted with the toolbar text colour. Tapping it closes the
                    // search instead of doing the activity's usual home action.
                    Drawable upArrow = ContextCompat.getDrawable(BaseActivitySearch.this, R.drawable.ic_arrow_back);
                    upArrow.setColorFilter(ChangeTheme.getValueFromAttribute(getTheme(), R.attr.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);

                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setHomeAsUpIndicator(upArrow);
                    }
                    getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetSearchBar();
                        }
                    });
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // One debounce timer per listener. Each qualifying keystroke cancels the pending task,
            // so only text left unchanged for 400 ms reaches the server.
            private Timer timer;

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning true marks the submit as handled, so SearchView does not fire its own
                // search intent.
                performSearch(Utils.cleanString(query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                try {
                    final String cleanedText = Utils.cleanString(newText);

                    // The list is cleared on every change and then rebuilt, so results never mix
                    // with those of an earlier query.
                    suggestionAdapter.getItems().clear();

                    // Example: "te" (2 chars) takes the else branch and shows only matching
                    // history. "tel" shows matching history at once and schedules a server request
                    // for 400 ms later.
                    if (!TextUtils.isEmpty(cleanedText) && cleanedText.length() >= 3) {

                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }

                        // History appears right away, and server results are added later when the
                        // request returns.
                        fillSuggestionsFromDatabase(cleanedText);

                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    if (call != null) {
                                        call.cancel();
                                    }

                                    // execute() blocks, which is allowed here because
                                    // TimerTask.run is on the timer's background thread, not the
                                    // UI thread.
                                    call = ApiClient.getInstance(getBaseContext()).getApiHTTP().searchSuggestion(cleanedText);
                                    final Response<SuggestionResponse> response = call.execute();

                                    String currentText = Utils.cleanString(autoComplete.getText().toString());
                                    // If the user has cut the text below 3 characters while the
                                    // request was running, the response is dropped.
                                    if (currentText.trim().length() >= 3) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // onFilterComplete(0) first closes the dropdown. The
                                                // list is then rebuilt as history first, then server
                                                // items, and shown again with the new count.
                                                autoComplete.onFilterComplete(0);
                                                suggestionAdapter.getItems().clear();
                                                fillSuggestionsFromDatabase(cleanedText);
                                                SuggestionResponse suggestionResponse = response.body();
                                                if (suggestionResponse != null && suggestionResponse.getValue() != null) {
                                                    fillSuggestionsFromServer(suggestionResponse.getValue());
                                                } else {
                                                    autoComplete.onFilterComplete(suggestionAdapter.getCount());
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    Logger.e(e.toString());
                                }
                            }
                        }, 400);
                    } else {
                        // Short or empty text gets only history; with an empty term that is every
                        // saved search. Any server request still running is cancelled so its late
                        // answer cannot add items.
                        fillSuggestionsFromDatabase(cleanedText);

                        if (call != null) {
                            call.cancel();
                        }

                    }
                } catch (Exception e) {
                    Logger.e(BaseActivitySearch.class.getSimpleName(), e.toString());
                }

                // Returning false leaves SearchView's default text-change handling in place.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);

    }

    public SearchView getSearchView() {
        return searchView;
    }

    /**
     * Stores the term in normalized lower case. A term already stored only gets a fresh timestamp,
     * so searching it again moves it to the top of the recency order instead of adding a duplicate
     * row. Failures are ignored, so search never stops on a history error.
     */
    private void saveSuggestion(String term) {
        try {
            term = Utils.normalize(term).toLowerCase();
            Suggestion s = new Select().from(Suggestion.class).where("key = ?", term).executeSingle();
            if (s != null) {
                s.timeInMillis = System.currentTimeMillis();
            } else {
                s = new Suggestion(term, Long.valueOf(System.currentTimeMillis()));
            }
            s.save();
        } catch (Exception err) {

        }
    }

    /**
     * Closes the search bar first, so it is collapsed when the user comes back. The path carries
     * the raw term, so "tv" gives "jsonSearch?Ntt=tv"; the term is also sent as the title and to
     * both tracking calls.
     */
    private void performSearch(String term) {
        resetSearchBar();
        saveSuggestion(term);

        String path = "jsonSearch?Ntt=" + term;
        Intent i = new Intent(this, SearchActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("id", path);
        i.putExtra("title", term);
	    i.putExtra("gtmOriginScreen", screenName());
        startActivity(i);
        GTMEvents.pushEventGA(getCustomApplication(), "Busca", "Buscar", term, 0, false);
        FacebookLogger.fbEventsSearch(term, this);
        // When the search starts from the results screen, that screen closes so the new results
        // replace it instead of stacking on the back stack.
        if (this instanceof SearchActivity) {
            finish();
        }
    }

    /**
     * With a selected string, the query is set and submitted, which goes through onQueryTextSubmit
     * to performSearch. Otherwise the complete string is only placed in the field for further
     * editing.
     */
    public void onEventMainThread(SuggestionClickedEvent event) {
        if (!TextUtils.isEmpty(event.selectedString)) {
            searchView.setQuery(event.getSelectedString(), true);
        } else {
            searchView.setQuery(event.getCompleteString(), false);
        }
    }

    /**
     * Opens the search field in code, as if the user had tapped the search icon.
     */
    public void onEventMainThread(NewSearchEvent event) {
        searchView.setIconified(false);
        searchItem.expandActionView();
    }

    /**
     * Event that carries a suggestion choice. selectedString triggers an immediate search, and
     * completeString only fills the field.
     */
    public static class SuggestionClickedEvent {

        String selectedString;
        String completeString;

        public String getSelectedString() {
            return selectedString;
        }

        public void setSelectedString(String selectedString) {
            this.selectedString = selectedString;
        }

        public String getCompleteString() {
            return completeString;
        }

        public void setCompleteString(String completeString) {
            this.completeString = completeString;
        }
    }

    /**
     * A server suggestion is added only if the field is not empty, it contains the typed text
     * after normalizing and lower-casing, and it is not already listed. The duplicate check covers
     * its raw, normalized, lower-case and history-prefixed forms, so "TV" is skipped when
     * ":history:tv" is present. The tracking event reports how many suggestions the server
     * returned, not how many were added.
     */
    void fillSuggestionsFromServer(final SuggestionValue suggestions) {
        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              for (String suggestion : suggestions.getSuggestions()) {
                                  if (autoComplete.getText().length() > 0
                                          && Utils.normalize(suggestion).toLowerCase().contains(Utils.normalize(autoComplete.getText().toString().trim()).toLowerCase())
                                          && !suggestionAdapter.getItems().contains(suggestion)
                                          && !suggestionAdapter.getItems().contains(Utils.normalize(suggestion))
                                          && !suggestionAdapter.getItems().contains(Utils.normalize(suggestion).toLowerCase())
                                          && !suggestionAdapter.getItems().contains(SEARCH_HISTORY_PREFIX + Utils.normalize(suggestion).toLowerCase())) {
                                      suggestionAdapter.getItems().add(suggestion);
                                  }
                              }
                              GTMEvents.pushEventGA(getCustomApplication(), "Busca",
                                      "Autocompletes", "" + suggestions.getSuggestions().length, 0, false);
                              autoComplete.onFilterComplete(suggestionAdapter.getCount());
                          }
                      }
        );
    }

    /**
     * With a blank term, all history is returned, newest first. Otherwise a substring LIKE is
     * used, so "Tel" becomes "%tel%" after normalizing. Items already listed are skipped, and any
     * error leaves the list as it was.
     */
    void fillSuggestionsFromDatabase(String term) {
        try {
            List<Suggestion> suggestions;
            if (TextUtils.isEmpty(term.trim())) {
                suggestions = new Select().from(Suggestion.class).orderBy("timeInMillis desc").execute();
            } else {
                suggestions = new Select().from(Suggestion.class).where("key like ?", "%" + Utils.normalize(term).toLowerCase() + "%").orderBy("timeInMillis desc").execute();
            }
            for (Suggestion s : suggestions) {
                if (!suggestionAdapter.getItems().contains(SEARCH_HISTORY_PREFIX + s.key)) {
                    suggestionAdapter.getItems().add(SEARCH_HISTORY_PREFIX + s.key);
                }
            }
            autoComplete.onFilterComplete(suggestionAdapter.getCount());
        } catch (Exception err) {

        }
    }

    /**
     * Both checks are needed because this can run before onCreateOptionsMenu has set the view and
     * item.
     */
    private void resetSearchBar() {
        if (searchView != null && searchItem != null) {
            searchView.clearFocus();
            searchView.setQuery("", false);
            searchView.setIconified(true);
            searchItem.collapseActionView();
        }
    }

    /**
     * Opens a free-form speech recognizer whose result comes back to onActivityResult under
     * REQ_CODE_SPEECH_INPUT. If the device has no recognizer activity, a message is shown and a
     * store page for a voice recognition app is opened instead.
     */
    private void promptSpeechInput() {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    getResources().getString(R.string.product_speak_to_search));
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);

        } catch (ActivityNotFoundException a) {
            Toast.makeText(this, R.string.speech_unavailable, Toast.LENGTH_LONG).show();
            Intent intentt = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.voicesearch"));
            startActivity(intentt);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first match from the recognizer is used for the search. Other results still go
        // to super, so subclass handling is kept.
        if (requestCode == REQ_CODE_SPEECH_INPUT && resultCode == RESULT_OK && null != data) {
            if (data.hasExtra("android.speech.extra.RESULTS")) {
                ArrayList<String> result = data.getStringArrayListExtra("android.speech.extra.RESULTS");
                performSearch(Utils.cleanString(result.get(0)));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
