package br.com.telvania.api.model.order;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Orders of the user (order.jsp), most recent first.
 */
public class OrderValue implements Serializable {

    private ArrayList<OrderItem> orders;

    public ArrayList<OrderItem> getOrders() {
        return orders;
    }
}
