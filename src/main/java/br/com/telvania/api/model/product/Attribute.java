/*
 * Represents a selectable product attribute with a label, a numeric type code, a hide-list flag
 * and a list of items.
 */
package br.com.telvania.api.model.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Attribute implements Serializable {


    private String label;
    private int type;
    private boolean hideList;

    /**
     * The wildcard lets subclasses hold a list of an AttributeItem subtype through this protected
     * field, while setItems only takes a plain List<AttributeItem>. Readers of getItems cannot add
     * elements to the list it returns.
     */
    protected List<? extends AttributeItem> items = new ArrayList<AttributeItem>();


    /**
     * These are the known values for type; setType stores any int without checking it against
     * them.
     */
    public static final int TYPE_COLOR = 1;
    public static final int TYPE_SIZE = 2;
    public static final int TYPE_FLAVOR = 3;
    public static final int TYPE_VOLUME = 5;

    public boolean isHideList() {
        return hideList;
    }

    public void setHideList(boolean hideList) {
        this.hideList = hideList;
    }

    public List<? extends AttributeItem> getItems() {
        return items;
    }

    public void setItems(List<AttributeItem> attributeItems) {
        this.items = attributeItems;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
