package br.com.telvania.order;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.order.StatusItem;
import br.com.telvania.api.model.order.TrackingStatus;
import br.com.telvania.ui.view.StatusRowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackingStatusUtilsTest {

    @Test
    public void statusIdsGiveTheirIconColourAndNameAndUnknownOrMissingStepsAPlaceholder() {
        Object[][] known = {
                {12, R.drawable.icon_wrong_vermelho, "#cc1919", "PAGAMENTO_NAO_CONFIRMADO"},
                {44, R.drawable.icon_truck_verde, "#009e08", "SAIU_PARA_ENTREGA"},
        };
        for (Object[] c : known) {
            TrackingStatus status = TrackingStatusUtils.getStatusById("payment", (Integer) c[0]);
            assertEquals(c[0], status.getId());
            assertEquals("" + c[0], c[1], status.getImage());
            assertEquals("" + c[0], c[2], status.getColor());
            assertEquals(c[3], status.getName());
        }

        // An id outside the table: the step's black placeholder; a step not reached: its gray one.
        TrackingStatus unknown = TrackingStatusUtils.getStatusById("delivery", 30);
        assertEquals(-1, unknown.getId());
        assertEquals(R.drawable.icon_truck_preto, unknown.getImage());
        assertEquals("#000000", unknown.getColor());
        assertEquals("PREPARANDO PARA ENVIO", unknown.getName());
        TrackingStatus idle = TrackingStatusUtils.getStatusIdle("finish");
        assertEquals(R.drawable.icon_delivery_cinza, idle.getImage());
        assertEquals("#cccccc", idle.getColor());
        assertEquals("ENTREGA EFETUADA", idle.getName());

        // The rows of the order detail: a reached step with its label and date, a missing one
        // with the placeholder and no date.
        Context context = RuntimeEnvironment.getApplication();
        StatusItem created = Api.GSON.fromJson("{\"id\":\"10\",\"status\":\"Pedido realizado\",\"time\":\"10/01/2025 14:30:00\"}", StatusItem.class);
        StatusRowView first = new StatusRowView(context).bindFirst("creation", created);
        TextView title = (TextView) first.findViewById(R.id.status_title);
        assertEquals("Pedido realizado", title.getText().toString());
        assertEquals(Color.parseColor("#009e08"), title.getCurrentTextColor());
        assertEquals("10/01/2025 às 14:30", ((TextView) first.findViewById(R.id.status_date)).getText().toString());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.status_line_up).getVisibility());

        StatusRowView last = new StatusRowView(context).bindLast("finish", null);
        title = (TextView) last.findViewById(R.id.status_title);
        assertEquals("ENTREGA EFETUADA", title.getText().toString());
        assertEquals(Color.parseColor("#cccccc"), title.getCurrentTextColor());
        assertEquals(View.GONE, last.findViewById(R.id.status_date).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.status_line_down).getVisibility());
    }
}
