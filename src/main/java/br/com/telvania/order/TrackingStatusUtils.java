/*
 * Maps numeric order tracking codes to display data (id, drawable, hex color string, label) held
 * in a lazily built singleton SparseArray. getStatusById returns the table entry for a code. When
 * the code is missing, it falls back to a black placeholder chosen by a section key. getStatusIdle
 * returns the gray placeholder for the same key. The private constructor calls fillStatus, so the
 * table is always full before any lookup.
 */
package br.com.telvania.order;

import android.util.SparseArray;

import br.com.telvania.R;
import br.com.telvania.api.model.order.TrackingStatus;

import com.crashlytics.android.Crashlytics;

public class TrackingStatusUtils {

    /**
     * The table holds codes 10 to 20, 31 to 33 and 40 to 45, twenty in all; any other id has no
     * entry.
     */
    public static final int PEDIDO_REALIZADO = 10;
    public static final int PAGAMENTO_CONFIRMADO = 11;
    public static final int PAGAMENTO_NAO_CONFIRMADO = 12;
    public static final int ORDER_CANCELADO = 13;
    public static final int PREPARADO_PARA_ENVIO = 14;
    public static final int DESPACHADO = 15;
    public static final int ORDER_ENTREGA_EFETUADA = 16;
    public static final int AGUARDANDO_DEBITO = 17;
    public static final int ENVIO_PARCIAL = 18;
    public static final int ENTREGA_EM_AMENDAMENTO = 19;
    public static final int ORDER_SEPARADO_PARA_ENVIO = 20;
    public static final int PGTO_CONFIRMADO = 31;
    public static final int PGTO_NAO_CONFIRMADO = 32;
    public static final int PRODUCT_CANCELADO = 33;
    public static final int DELIVERY_ENTREGA_EFETUADA = 40;
    public static final int DELIVERY_SEPARADO_PARA_ENVIO = 41;
    public static final int ENVIADO_PARA_TRANSPORTADORA = 42;
    public static final int RECEBIDO_NA_TRANSPORTADORA = 43;
    public static final int SAIU_PARA_ENTREGA = 44;
    public static final int FALHA_NA_ENTREGA = 45;
    /**
     * Type selectors for getIdleUnknownStatus, not table codes.
     */
    public static final int STATUS_TYPE_IDLE = 0;
    public static final int STATUS_TYPE_UNKNOWN = 1;

    /**
     * Green, red and orange are used by table entries; black and gray are used only by
     * placeholders.
     */
    public static final String COLOR_ORANGE = "#ff6900";
    public static final String COLOR_GREEN = "#009e08";
    public static final String COLOR_RED = "#cc1919";
    public static final String COLOR_BLACK = "#000000";
    public static final String COLOR_GRAY_CCCCCC = "#cccccc";

    /**
     * Section keys accepted by getIdleUnknownStatus; each one selects a placeholder icon and
     * label.
     */
    public static final String STATUS_PAYMENT_KEY = "payment";
    public static final String STATUS_DELIVERY_KEY = "delivery";
    public static final String STATUS_FINISH_KEY = "finish";
    public static final String STATUS_CREATION_KEY = "creation";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static TrackingStatusUtils sInstance;
    /**
     * Keyed by tracking code and filled once by the constructor.
     */
    SparseArray<TrackingStatus> status;

    private TrackingStatusUtils() {
        // Initial capacity 20 matches the twenty entries that fillStatus adds.
        status = new SparseArray<>(20);
        fillStatus();
    }

    /**
     * The public static helpers go through this method, so the table is built on first use.
     */
    protected static TrackingStatusUtils getInstance() {
        if (sInstance == null) {
            sInstance = new TrackingStatusUtils();
        }

        return sInstance;
    }

    /**
     * Example: id 13 returns the red CANCELADO entry. Id 99 has no entry, so with key "delivery"
     * the result is the black truck placeholder labelled PREPARANDO PARA ENVIO. Any exception
     * during the lookup is logged to Crashlytics and also ends in the placeholder.
     */
    public static TrackingStatus getStatusById(String key, int id) {
        try {
            TrackingStatus trackingStatus = getInstance().status.get(id);
            if (trackingStatus != null) return trackingStatus;
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return getInstance().getIdleUnknownStatus(STATUS_TYPE_UNKNOWN, key);
    }

    /**
     * Never consults the table; the result depends only on the key.
     */
    public static TrackingStatus getStatusIdle(String key) {
        return getInstance().getIdleUnknownStatus(STATUS_TYPE_IDLE, key);
    }

    public TrackingStatus getIdleUnknownStatus(int type, String key) {
        TrackingStatus trackingStatus;
        // Only IDLE gets gray; every other type, including UNKNOWN, gets black.
        String color = type == STATUS_TYPE_IDLE ? COLOR_GRAY_CCCCCC : COLOR_BLACK;
        int rs = 0;
        // A key that matches none of the four branches keeps these defaults, and a null key throws
        // NullPointerException at the first equals.
        String name = "";
        if (key.equals(STATUS_PAYMENT_KEY)) {
            rs = type == STATUS_TYPE_IDLE ? R.drawable.icon_check_cinza : R.drawable.icon_check_preto;
            name = "PAGAMENTO CONFIRMADO";
        } else if (key.equals(STATUS_DELIVERY_KEY)) {
            rs = type == STATUS_TYPE_IDLE ? R.drawable.icon_truck_cinza : R.drawable.icon_truck_preto;
            name = "PREPARANDO PARA ENVIO";
        } else if (key.equals(STATUS_CREATION_KEY)) {
            rs = type == STATUS_TYPE_IDLE ? R.drawable.icon_check_cinza : R.drawable.icon_check_preto;
            name = "PEDIDO REALIZADO";
        } else if (key.equals(STATUS_FINISH_KEY)) {
            rs = type == STATUS_TYPE_IDLE ? R.drawable.icon_delivery_cinza : R.drawable.icon_delivery_preto;
            name = "ENTREGA EFETUADA";
        }


        // The id -1 is none of the table codes, which sets placeholders apart from table entries.
        trackingStatus = new TrackingStatus(-1, rs, color, name);
        return trackingStatus;
    }

    /**
     * Each entry repeats its code as the TrackingStatus id. Some labels repeat across codes: 13
     * and 33 are both CANCELADO, 16 and 40 are both ENTREGA_EFETUADA, and 20 and 41 are both
     * SEPARADO_PARA_ENVIO.
     */
    protected void fillStatus() {
        status.put(PEDIDO_REALIZADO, new TrackingStatus(PEDIDO_REALIZADO, R.drawable.icon_check_verde, COLOR_GREEN, "PEDIDO_REALIZADO"));
        status.put(PAGAMENTO_CONFIRMADO, new TrackingStatus(PAGAMENTO_CONFIRMADO, R.drawable.icon_check_verde, COLOR_GREEN, "PAGAMENTO_CONFIRMADO"));
        status.put(PAGAMENTO_NAO_CONFIRMADO, new TrackingStatus(PAGAMENTO_NAO_CONFIRMADO, R.drawable.icon_wrong_vermelho, COLOR_RED, "PAGAMENTO_NAO_CONFIRMADO"));
        status.put(ORDER_CANCELADO, new TrackingStatus(ORDER_CANCELADO, R.drawable.icon_wrong_vermelho, COLOR_RED, "CANCELADO"));
        status.put(PREPARADO_PARA_ENVIO, new TrackingStatus(PREPARADO_PARA_ENVIO, R.drawable.icon_truck_verde, COLOR_GREEN, "PREPARADO_PARA_ENVIO"));
        status.put(DESPACHADO, new TrackingStatus(DESPACHADO, R.drawable.icon_truck_verde, COLOR_GREEN, "DESPACHADO"));
        status.put(ORDER_ENTREGA_EFETUADA, new TrackingStatus(ORDER_ENTREGA_EFETUADA, R.drawable.icon_delivery_verde, COLOR_GREEN, "ENTREGA_EFETUADA"));
        // This is the only orange entry.
        status.put(AGUARDANDO_DEBITO, new TrackingStatus(AGUARDANDO_DEBITO, R.drawable.icon_alert_laranja, COLOR_ORANGE, "AGUARDANDO_DEBITO"));
        status.put(ENVIO_PARCIAL, new TrackingStatus(ENVIO_PARCIAL, R.drawable.icon_truck_verde, COLOR_GREEN, "ENVIO_PARCIAL"));
        status.put(ENTREGA_EM_AMENDAMENTO, new TrackingStatus(ENTREGA_EM_AMENDAMENTO, R.drawable.icon_truck_verde, COLOR_GREEN, "ENTREGA_EM_AMENDAMENTO"));
        status.put(ORDER_SEPARADO_PARA_ENVIO, new TrackingStatus(ORDER_SEPARADO_PARA_ENVIO, R.drawable.icon_truck_verde, COLOR_GREEN, "SEPARADO_PARA_ENVIO"));
        status.put(PGTO_CONFIRMADO, new TrackingStatus(PGTO_CONFIRMADO, R.drawable.icon_check_verde, COLOR_GREEN, "PGTO_CONFIRMADO"));
        status.put(PGTO_NAO_CONFIRMADO, new TrackingStatus(PGTO_NAO_CONFIRMADO, R.drawable.icon_wrong_vermelho, COLOR_RED, "PGTO_NAO_CONFIRMADO"));
        status.put(PRODUCT_CANCELADO, new TrackingStatus(PRODUCT_CANCELADO, R.drawable.icon_wrong_vermelho, COLOR_RED, "CANCELADO"));
        status.put(DELIVERY_ENTREGA_EFETUADA, new TrackingStatus(DELIVERY_ENTREGA_EFETUADA, R.drawable.icon_delivery_verde, COLOR_GREEN, "ENTREGA_EFETUADA"));
        status.put(DELIVERY_SEPARADO_PARA_ENVIO, new TrackingStatus(DELIVERY_SEPARADO_PARA_ENVIO, R.drawable.icon_truck_verde, COLOR_GREEN, "SEPARADO_PARA_ENVIO"));
        status.put(ENVIADO_PARA_TRANSPORTADORA, new TrackingStatus(ENVIADO_PARA_TRANSPORTADORA, R.drawable.icon_truck_verde, COLOR_GREEN, "ENVIADO_PARA_TRANSPORTADORA"));
        status.put(RECEBIDO_NA_TRANSPORTADORA, new TrackingStatus(RECEBIDO_NA_TRANSPORTADORA, R.drawable.icon_truck_verde, COLOR_GREEN, "RECEBIDO_NA_TRANSPORTADORA"));
        status.put(SAIU_PARA_ENTREGA, new TrackingStatus(SAIU_PARA_ENTREGA, R.drawable.icon_truck_verde, COLOR_GREEN, "SAIU_PARA_ENTREGA"));
        // Uses the red delivery icon, unlike the green delivery icon of codes 16 and 40.
        status.put(FALHA_NA_ENTREGA, new TrackingStatus(FALHA_NA_ENTREGA, R.drawable.icon_delivery_vermelho, COLOR_RED, "FALHA_NA_ENTREGA"));
    }
}
