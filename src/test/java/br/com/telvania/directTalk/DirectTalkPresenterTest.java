package br.com.telvania.directTalk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.user.User;
import br.com.telvania.ui.activity.DirectTalkActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirectTalkPresenterTest {

    @Rule
    public final TestSupport app = new TestSupport();

    @Test
    public void chatUrlCarriesOnlyTheFilledFieldsAndVisitorsGoUnlogged() {
        // No signed-in customer: no order lookup, the bare page.
        DirectTalkActivity activity = app.start(DirectTalkActivity.class);
        WebView web = (WebView) activity.findViewById(R.id.direct_talk_webview);
        String base = activity.getString(R.string.direct_talk_url_http);
        assertEquals(base + "?isLogged=false", shadowOf(web).getLastLoadedUrl());

        DirectTalkPresenter presenter = new DirectTalkPresenter(activity, new DirectTalkRepository());
        // A customer without an e-mail is treated as a visitor.
        presenter.findOrderOrInitWebView(user("{\"firstName\":\"Ana\",\"cpf\":\"123.456.789-09\"}"));
        assertEquals(base + "?isLogged=false", shadowOf(web).getLastLoadedUrl());

        // Empty fields are left out; the name needs a first name; a phone needs area code and number.
        assertEquals(base + "?isLogged=true", presenter.getFilledUrl(user("{}"), ""));
        assertEquals(base + "?cpf=52998224725&isLogged=true", presenter.getFilledUrl(
                user("{\"lastName\":\"Costa\",\"cpf\":\"529.982.247-25\",\"phones\":[{\"phoneNumber\":\"99887-7665\"}]}"), null));
        // Only the first phone, as digits; the full name is sent.
        User bruno = user("{\"firstName\":\"Bruno\",\"lastName\":\"Costa\",\"email\":\"b@x.com\","
                + "\"phones\":[{\"ddd\":\"(21)\",\"phoneNumber\":\"99887-7665\"},{\"ddd\":\"11\",\"phoneNumber\":\"12345678\"}]}");
        assertEquals(base + "?nome_usuario=Bruno+Costa&email=b%40x.com&phone=21998877665&pedido=7&isLogged=true",
                presenter.getFilledUrl(bruno, "7"));

        // A failed order lookup still opens the chat, without the order.
        presenter.onOrderLoaded(bruno, null, null);
        assertEquals(base + "?nome_usuario=Bruno+Costa&email=b%40x.com&phone=21998877665&isLogged=true",
                shadowOf(web).getLastLoadedUrl());
    }

    private static User user(String json) {
        return Api.GSON.fromJson(json, User.class);
    }
}
