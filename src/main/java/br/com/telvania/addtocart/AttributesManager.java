package br.com.telvania.addtocart;

import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;


import br.com.telvania.api.model.product.Attribute;
import br.com.telvania.api.model.product.AttributeItem;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.ui.view.AttributeSelectorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gerencia os atributos dos produtos.
 * Responsável por preencher os attributos
 * de cada produto e de gerenciar os atributos selecionados
 * quando o usuario selecionar um item de cada tipo
 *
 */
public class AttributesManager {

    /**
     * Armazena os tamanhos, cores etc selecionados pelo usuario
     * a chave é definida pelo tipo do produto, constante na classe {{Attribute}}
     */
    private HashMap<Integer, AttributeItem> selectedAttributes = new HashMap<>();

    /**
     * Tamanhos, cores cores etc possiveis definidos pelo produto/sku.
     * a chave é definida pelo tipo do produto, constante na classe {{Attribute}}
     */
    private HashMap<Integer, List<AttributeItem>> allAttributes = new HashMap<>();

    /**
     * Rebuilds the views for a single attribute type. Each matching attribute resets that type's
     * item list and marks the type as required but unchosen (null). hasAttributesSelected stays
     * false until the user or the API picks an item.
     */
    public void fill(LinearLayout container, final int type, Product product, final AttributeSelectorView.AttributeSelectedListener listener) {
        try {
            container.removeAllViews();
            List<? extends Attribute> attributes = product.getAttributes();
            if (attributes != null) {
                for (final Attribute attribute : attributes) {
                    if (attribute.getType() == type) {
                        allAttributes.put(type, new ArrayList<AttributeItem>());
                        selectedAttributes.put(attribute.getType(), null);
                        AttributeSelectorView attributeSelectorView = new AttributeSelectorView(container.getContext());
                        attributeSelectorView.fillOptions(attribute, new AttributeSelectorView.AttributeSelectedListener() {
                            @Override
                            public void onAttributeSelected(Attribute attribute, AttributeItem attributeItem) {
                                // Selecting the item already chosen is ignored, and the listener
                                // is not notified again.
                                if (selectedAttributes.get(type) == null || !selectedAttributes.get(type).equals(attributeItem)) {
                                    selectedAttributes.put(type, attributeItem);
                                    if (listener != null) {
                                        listener.onAttributeSelected(attribute, attributeItem);
                                    }
                                }
                            }

                            @Override
                            public void onAttributePreSelected(Attribute attribute, AttributeItem attributeItem) {
                                listener.onAttributePreSelected(attribute, attributeItem);
                            }
                        });
                        List<? extends AttributeItem> items = attribute.getItems();

                        //Verifica todos os items que possivelmente
                        //poderiam ser selecionados e os items pre-selecionados (ja disponiveis na api)
                        for (AttributeItem item : items) {
                            allAttributes.get(type).add(item);
                            if (item.isSelected()) {
                                selectedAttributes.put(attribute.getType(), item);
                            }
                        }
                        container.addView(attributeSelectorView);
                    }
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public HashMap<Integer, AttributeItem> getSelectedAttributes() {
        return selectedAttributes;
    }

    /**
     * Types never filled and types cleared both return null.
     */
    public AttributeItem getSelectedAttribute(int type) {
        return selectedAttributes.containsKey(type) ? selectedAttributes.get(type) : null;
    }

    /**
     * Only types registered by fill count, so with nothing registered this returns true.
     */
    public boolean hasAttributesSelected() {
        for (AttributeItem itemSelected : selectedAttributes.values()) {
            if (itemSelected == null) return false;
        }
        return true;
    }


    public List<AttributeItem> getAllAttributes(int type) {
        // Returns null for a type that fill has not seen since the last reset.
        return allAttributes.get(type);
    }

    /**
     * An empty list counts as unavailable.
     */
    public boolean verifyAttributesItemsAvailable(List<AttributeItem> attributeItems) {
        boolean isAvailable = false;
        for (AttributeItem item : attributeItems) {
            if (item.isAvailable()) {
                isAvailable = true;
                break;
            }
        }
        return isAvailable;
    }

    /**
     * Selections are kept; only the known items are dropped.
     */
    public void reset() {
        allAttributes = new HashMap<>();
    }

    public void clearSelected(int type) {
        // Stores null rather than removing the key, so the type still counts as unchosen.
        selectedAttributes.put(type, null);
    }

    /**
     * Verifica todos os items de todos os tipos de attributos
     * se existe algum item disponivel em algum deles. Caso contrario,
     * significa que nao há nenhum attributo disponivel.
     */
    public boolean isUnavailable() {
        // Returns true only when no item of any type is available, including when nothing has been
        // filled.
        boolean isUnavailable = false;
        for (Map.Entry<Integer, List<AttributeItem>> entry : allAttributes.entrySet()) {
            List<AttributeItem> attributesItems = entry.getValue();
            for (AttributeItem attribute : attributesItems) {
                if (attribute.isAvailable()) {
                    isUnavailable = true;
                    break;
                }
            }
            if (isUnavailable) break;
        }
        return !isUnavailable;
    }

    /**
     * Verifica se o item selecionado é indisponivel.
     * E retorna isUnavailable = true
     */
    public boolean isUnavailableSelect() {
        boolean isUnavailable = false;
        // Only the first selected item found is checked, in the map's iteration order. With no
        // selected item this returns false.
        outer:
        for (Map.Entry<Integer, List<AttributeItem>> entry : allAttributes.entrySet()) {
            List<AttributeItem> attributesItems = entry.getValue();
            for (AttributeItem attribute : attributesItems) {
                if (attribute.isSelected()) {
                    if (!attribute.isAvailable()){
                        isUnavailable = true;
                    }
                    break outer;
                }
            }
        }
        return isUnavailable;
    }
}
