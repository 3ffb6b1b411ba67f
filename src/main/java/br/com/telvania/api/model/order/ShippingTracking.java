package br.com.telvania.api.model.order;

import java.io.Serializable;

/**
 * Carrier tracking block of an order line; the app reads trackingUrl beside it instead.
 */
public class ShippingTracking implements Serializable {
}
