package br.com.telvania.api.model.product;

import java.io.Serializable;
import java.util.List;

/**
 * One option of an attribute (a colour, size, flavour or volume): the label shown, the value sent
 * to the cart, its stock and selection state. A colour option carries color, a JSON array of
 * swatch objects such as [{"0": "#ffffff"}, {"1": "#000000"}], and the image of the product in it.
 */
public class AttributeItem implements Serializable {

    private String label;
    private String value;
    private boolean available;
    private boolean selected;
    /**
     * Untyped, so Gson builds it as a list of LinkedTreeMap, which ProductCart reads.
     */
    private Object color;
    private Image image;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Object getColor() {
        return color;
    }

    /**
     * The swatch list, or null when this option has no colour array.
     */
    public List<?> getColorArray() {
        return color instanceof List ? (List<?>) color : null;
    }

    public Image getImage() {
        return image;
    }
}
