package br.com.telvania.ui.activity;

import static br.com.telvania.CheckoutTestSupport.ANA;
import static br.com.telvania.CheckoutTestSupport.api;
import static br.com.telvania.CheckoutTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.user.User;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.manager.SharedPreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DirectTalkActivityTest {

    private ActivityController<DirectTalkActivity> controller;

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        BackendStandIn.stop();
    }

    @Test
    public void signedInCustomerGetsTheChatFormWithTheirDataAndLastOrder() throws Exception {
        User ana = api(a -> a.signIn(ANA[0], ANA[1]).getValue());
        SharedPreferencesManager.setCustomerVO(RuntimeEnvironment.getApplication(), Api.GSON.toJson(ana));
        String lastOrder = api(a -> a.getOrder(-1, "all").getValue()).getOrders().get(0).getId();

        controller = Robolectric.buildActivity(DirectTalkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DirectTalkActivity.class)).setup();
        DirectTalkActivity activity = controller.get();
        final WebView web = (WebView) activity.findViewById(R.id.direct_talk_webview);
        String url = waitFor(() -> shadowOf(web).getLastLoadedUrl());

        assertEquals(activity.getString(R.string.direct_talk_url_http) + "?nome_usuario=Ana+Silva&cpf=12345678909"
                + "&email=ana.silva%40example.com&phone=11987654321&pedido=" + lastOrder + "&isLogged=true", url);
        assertEquals(activity.getString(R.string.direct_talk_activity_title), activity.getActionBarTitle());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
