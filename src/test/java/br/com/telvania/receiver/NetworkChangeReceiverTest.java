package br.com.telvania.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import br.com.telvania.utils.Network;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    private final List<Integer> posted = new ArrayList<>();

    public void onEvent(NetworkChangeReceiver.NetworkStatusEvent event) {
        posted.add(event.getNetworkType());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aConnectivityChangePostsTheNewNetworkTypeOnce() {
        Context app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);

        connect(app, ConnectivityManager.TYPE_WIFI);
        posted.clear();
        connect(app, ConnectivityManager.TYPE_MOBILE);
        connect(app, ConnectivityManager.TYPE_MOBILE);
        connect(app, -1);
        // The manifest's receiver gets each broadcast; only changes are posted.
        assertEquals(2, posted.size());
        assertEquals(ConnectivityManager.TYPE_MOBILE, (int) posted.get(0));
        assertEquals(Network.TYPE_NONE, (int) posted.get(1));
    }

    /** Makes the type (-1: none) the active network and broadcasts the change, as the system does. */
    private static void connect(Context app, int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
