/*
 * Cart line item that extends Product with gift, quantity and thumbnail data and derives display
 * and request values from the inherited hidden fields and attributes. Each of the three id getters
 * scans the hidden fields by name, and getCartParams gathers them with the sku id into one
 * parameter map. The colour, label and description getters search the attributes by type and read
 * the first item of a match.
 */
package br.com.telvania.api.model.cart;

import br.com.telvania.api.model.product.Attribute;
import br.com.telvania.api.model.product.HiddenField;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.utils.Utils;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductCart extends Product {
    private boolean giftWrap;
    private boolean is_gift;
    private String gift_price;
    /**
     * Typed as Object, so whatever JSON shape arrives is kept; callers must check its type before
     * use.
     */
    private Object bts;
    private String reference;
    private int amount;
    private String thumb;
    private Object presale_message;

    public boolean isGiftWrap() {
        return giftWrap;
    }

    public void setGiftWrap(boolean giftWrap) {
        this.giftWrap = giftWrap;
    }

    public boolean is_gift() {
        return is_gift;
    }

    public void setIs_gift(boolean is_gift) {
        this.is_gift = is_gift;
    }

    public String getGift_price() {
        return gift_price;
    }

    public void setGift_price(String gift_price) {
        this.gift_price = gift_price;
    }

    public Object getBts() {
        return bts;
    }

    public void setBts(Object bts) {
        this.bts = bts;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public Object getPresale_message() {
        return presale_message;
    }

    public void setPresale_message(Object presale_message) {
        this.presale_message = presale_message;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Returns the value of the first hidden field named sigId, or null when none matches; the loop
     * stops at the first hit, so any later duplicates are ignored.
     */
    public String getSigId() {
        String sigId = null;
        for (HiddenField hiddenField : getHidden_fields()) {
            if (hiddenField.getName().equals("sigId")) {
                sigId = hiddenField.getValue();
                break;
            }
        }
        return sigId;
    }

    public String getRelationshipId() {
        String relationShipId = null;
        for (HiddenField hiddenField : getHidden_fields()) {
            if (hiddenField.getName().equals("relationshipId")) {
                relationShipId = hiddenField.getValue();
                break;
            }
        }
        return relationShipId;
    }

    public String getCommerceItemId() {
        String commerceItemId = null;
        for (HiddenField hiddenField : getHidden_fields()) {
            if (hiddenField.getName().equals("commerceItemId")) {
                commerceItemId = hiddenField.getValue();
                break;
            }
        }
        return commerceItemId;
    }

    /**
     * Reads the first item's colour of a colour or flavour attribute as Gson's untyped list of
     * maps: key "0" of element 0, and only when Utils.isNullOrEmpty holds for that, key "1" of
     * element 1. Example: [{"0":"A"},{"1":"B"}] gives "A"; [{"0":""},{"1":"B"}] gives "B". The
     * loop breaks only after the fallback, so after a non-empty first read a later colour or
     * flavour attribute overwrites the result; with no match "" is returned.
     */
    public String getLeftColor() {
        String color = "";

        for (Attribute attributeCart : getAttributes()) {
            if (attributeCart.getType() == Attribute.TYPE_COLOR || attributeCart.getType() == Attribute.TYPE_FLAVOR) {
                ArrayList colorArray = (ArrayList) attributeCart.getItems().get(0).getColor();
                color = (String) ((LinkedTreeMap) colorArray.get(0)).get("0");
                if (Utils.isNullOrEmpty(color)) {
                    color = (String) ((LinkedTreeMap) colorArray.get(1)).get("1");
                    break;
                }
            }
        }
        return color;

    }

    /**
     * Mirror of getLeftColor: key "1" of element 1 first, falling back to key "0" of element 0.
     * With [{"0":"A"},{"1":"B"}] it gives "B"; with [{"0":"A"},{"1":""}] it gives "A".
     */
    public String getRightColor() {
        String color = "";

        for (Attribute attributeCart : getAttributes()) {
            if (attributeCart.getType() == Attribute.TYPE_COLOR || attributeCart.getType() == Attribute.TYPE_FLAVOR) {
                ArrayList colorArray = (ArrayList) attributeCart.getItems().get(0).getColor();
                color = (String) ((LinkedTreeMap) colorArray.get(1)).get("1");
                if (Utils.isNullOrEmpty(color)) {
                    color = (String) ((LinkedTreeMap) colorArray.get(0)).get("0");
                    break;
                }
            }
        }
        return color;

    }

    /**
     * Label of the first colour or flavour attribute with a colon appended, so Color becomes
     * Color:; returns "" when no attribute matches.
     */
    public String getColorFlavorLabel() {
        String label = "";

        for (Attribute attributeCart : getAttributes()) {
            if (attributeCart.getType() == Attribute.TYPE_COLOR || attributeCart.getType() == Attribute.TYPE_FLAVOR) {
                label = attributeCart.getLabel() + ":";
                break;
            }
        }
        return label;
    }

    /**
     * Label of the first item of the first colour or flavour attribute, or "" when none matches.
     */
    public String getColorDescription() {
        String value = "";
        for (Attribute attributeCart : getAttributes()) {
            if (attributeCart.getType() == Attribute.TYPE_COLOR || attributeCart.getType() == Attribute.TYPE_FLAVOR) {
                value = attributeCart.getItems().get(0).getLabel();
                break;
            }
        }
        return value;
    }

    /**
     * Same lookup as getColorDescription, matching TYPE_SIZE instead.
     */
    public String getSizeDescription() {
        String value = "";
        for (Attribute attributeCart : getAttributes()) {
            if (attributeCart.getType() == Attribute.TYPE_SIZE) {
                value = attributeCart.getItems().get(0).getLabel();
                break;
            }
        }
        return value;
    }

    public String getVolumeDescription() {
        String value = "";
        for (Attribute attributeCart : getAttributes()) {
            if (attributeCart.getType() == Attribute.TYPE_VOLUME) {
                value = attributeCart.getItems().get(0).getLabel();
                break;
            }
        }
        return value;
    }


    /**
     * Each value comes from a getter that returns null when its hidden field is missing, and
     * HashMap keeps null values, so all four keys are always present.
     */
    public HashMap<String, String> getCartParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("commerceItemId", getCommerceItemId());
        params.put("sigId", getSigId());
        params.put("relationshipId", getRelationshipId());
        params.put("skuId", getSkuId());
        return params;
    }

    /**
     * Returns the inherited sku id, so getSku and getSkuId give the same value for cart items.
     */
    @Override
    public String getSku() {
        return super.getSkuId();
    }
}
