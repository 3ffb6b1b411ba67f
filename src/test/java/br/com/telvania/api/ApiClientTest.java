package br.com.telvania.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.api.model.home.HomeResponse;
import br.com.telvania.api.model.product.ReviewListResponse;
import br.com.telvania.api.model.product.SnapshotResponse;
import br.com.telvania.api.model.user.UserResponse;
import br.com.telvania.api.oauth.AccessToken;
import br.com.telvania.application.Event;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;

/**
 * Runs calls the way repositories post them: a NetworkCall handed to ApiClient, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /** Collects the events NetworkCall posts for failures. */
    public static class Events {
        final List<Object> posted = new ArrayList<>();

        public void onEvent(Event.HTTPError event) {
            posted.add(event);
        }

        public void onEvent(Event.UnexpectedAPIError event) {
            posted.add(event);
        }

        public void onEvent(Event.NoConnectionError event) {
            posted.add(event);
        }
    }

    @Rule
    public final TestSupport app = new TestSupport();

    private Context context;
    private ApiClient client;
    private final Events events = new Events();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        client = ApiClient.getInstance(context);
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /** Runs the work as ApiClient runs a posted call; answers its result, or the error it handled. */
    private <T> Object run(final TestSupport.ApiWork<T> work, final boolean overrideVisitor) {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        client.onEventAsync(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                outcome.set(work.run(api));
            }

            @Override
            public void handleError(RetrofitError error) {
                outcome.set(error);
                super.handleError(error);
            }

            @Override
            public void handleVisitor(RetrofitError error) {
                if (overrideVisitor) outcome.set(error);
                else super.handleVisitor(error);
            }
        });
        return outcome.get();
    }

    @SuppressWarnings("unchecked")
    private <T> T call(TestSupport.ApiWork<T> work) {
        return (T) run(work, false);
    }

    @Test
    public void theCookieSignInSetsIsSentWithTheNextCallsUntilSignOut() {
        assertFalse(call(Api::getUserData).isSuccess());

        UserResponse signedIn = call(api -> api.signIn("ana.silva@example.com", "senha123"));
        assertTrue(signedIn.isSuccess());
        String session = SharedPreferencesManager.getString(context, PersistentCookieStore.COOKIE_KEY + "JSESSIONID", "");
        assertFalse(session.isEmpty());

        UserResponse data = call(Api::getUserData);
        assertTrue(data.isSuccess());
        assertEquals("ana.silva@example.com", data.getValue().getEmail());

        assertTrue(call(Api::signOut).isSuccess());
        assertNotEquals(session, SharedPreferencesManager.getString(context, PersistentCookieStore.COOKIE_KEY + "JSESSIONID", ""));
        assertFalse(call(Api::getUserData).isSuccess());
    }

    @Test
    public void reviewCallsFetchAnOauthTokenKeepItAndFetchAnotherWhenItIsRefused() {
        long before = System.currentTimeMillis();
        SnapshotResponse snapshot = call(api -> api.getSnapshotReview("TBA-1001-000", "talbetra"));
        assertEquals(8, snapshot.getNumReviews());
        AccessToken token = SharedPreferencesManager.getAccessToken(context);
        assertNotNull(token);
        assertTrue(token.getExpireTime() >= before + 3600 * 1000L);

        // The same token serves the next call.
        assertEquals(2, call(api -> api.getReviewList("TBA-1001-000", "talbetra", 2, 1)).getReviewList().size());
        assertEquals(token.getToken(), SharedPreferencesManager.getAccessToken(context).getToken());

        // A token the server does not know gets a 401: a new one is fetched and the call repeated.
        AccessToken revoked = Api.GSON.fromJson("{\"access_token\":\"revogado\",\"token_type\":\"bearer\",\"expires_in\":3600}", AccessToken.class);
        revoked.setExpireTime(System.currentTimeMillis());
        SharedPreferencesManager.setAccessToken(context, revoked);
        ReviewListResponse list = call(api -> api.getReviewList("TBA-1001-000", "talbetra", 2, 2));
        assertEquals(2, list.getReviewList().size());
        assertNotEquals("revogado", SharedPreferencesManager.getAccessToken(context).getToken());
    }

    @Test
    public void serverErrorsAndTheWaitingRoomBecomeRetrofitErrorsAndEvents() throws Exception {
        RetrofitError notFound = (RetrofitError) run(api -> api.getGenericUrl("/nao-existe"), false);
        assertEquals(RetrofitError.HTTP, notFound.getKind());
        assertEquals("Not Found", notFound.getMessage());
        assertSame(notFound, ((Event.HTTPError) events.posted.get(0)).getError());

        // A visitor with an empty cart who opens the queued campaign waits in the waiting room.
        Utils.clearThumbsMap();
        String home = context.getString(R.string.default_https) + "/featureProducts?campaign=blacknovember";
        RetrofitError visitor = (RetrofitError) run(api -> api.getHome("blacknovember"), true);
        assertEquals(RetrofitError.VISITOR, visitor.getKind());
        assertEquals(home, visitor.getExtra());
        assertEquals(1, events.posted.size());

        // Calls that don't handle the waiting room report it as an unexpected answer.
        RetrofitError again = (RetrofitError) run(api -> api.getHome("blacknovember"), false);
        assertEquals(RetrofitError.VISITOR, again.getKind());
        assertTrue(events.posted.get(1) instanceof Event.UnexpectedAPIError);

        // The waiting-room cookie's lifetime sets the interval; after it the page is served.
        long interval = Utils.getVisitorRequestInterval(context);
        assertEquals(2000, interval);
        Thread.sleep(interval);
        HomeResponse page = call(api -> api.getHome("blacknovember"));
        assertTrue(page.isSuccess());
        assertFalse(page.getValue().getPage_data().isEmpty());
    }
}
