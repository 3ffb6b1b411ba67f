package br.com.telvania.ui.activity;

import static br.com.telvania.TestSupport.ANA;
import static br.com.telvania.TestSupport.api;
import static br.com.telvania.TestSupport.signIn;
import static br.com.telvania.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import br.com.telvania.R;
import br.com.telvania.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DirectTalkActivityTest {

    @Rule
    public final TestSupport app = new TestSupport();

    @Test
    public void signedInCustomerGetsTheChatFormWithTheirDataAndLastOrder() throws Exception {
        signIn(ANA);
        String lastOrder = api(a -> a.getOrder(-1, "all").getValue()).getOrders().get(0).getId();

        DirectTalkActivity activity = app.start(DirectTalkActivity.class);
        final WebView web = (WebView) activity.findViewById(R.id.direct_talk_webview);
        String url = waitFor(() -> shadowOf(web).getLastLoadedUrl());

        assertEquals(activity.getString(R.string.direct_talk_url_http) + "?nome_usuario=Ana+Silva&cpf=12345678909"
                + "&email=ana.silva%40example.com&phone=11987654321&pedido=" + lastOrder + "&isLogged=true", url);
        assertEquals(activity.getString(R.string.direct_talk_activity_title), activity.getActionBarTitle());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
