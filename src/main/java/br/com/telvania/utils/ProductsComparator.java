package br.com.telvania.utils;

import android.content.Context;

import br.com.telvania.R;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.product.Stamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a page of the product grid on the device by the sort chosen in the filter. Rows that are
 * not products (banner, product count) stay in front in their order; the sort is stable.
 */
public class ProductsComparator {

    private final Context context;
    private final List<Product> bestSellingList = new ArrayList<>();

    public ProductsComparator(Context context) {
        this.context = context;
    }

    /**
     * Keeps the products' current order as the best-selling order (as the server sent them).
     */
    public void setBestSellingList(List<?> items) {
        bestSellingList.clear();
        for (Object item : items) {
            if (item instanceof Product) {
                bestSellingList.add((Product) item);
            }
        }
    }

    /**
     * sort is a sort service value (R.string.sort_*_service); none or an unknown one gives the
     * best-selling order.
     */
    public List sort(String sort, List<?> items, final Context context) {
        List<Object> others = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof Product) {
                products.add((Product) item);
            } else {
                others.add(item);
            }
        }

        Comparator<Product> comparator;
        if (is(sort, R.string.sort_lowest_price_service)) {
            comparator = new Comparator<Product>() {
                @Override
                public int compare(Product a, Product b) {
                    return Double.compare(price(a, context), price(b, context));
                }
            };
        } else if (is(sort, R.string.sort_highest_price_service)) {
            comparator = new Comparator<Product>() {
                @Override
                public int compare(Product a, Product b) {
                    return Double.compare(price(b, context), price(a, context));
                }
            };
        } else if (is(sort, R.string.sort_on_sale_service)) {
            comparator = new Comparator<Product>() {
                @Override
                public int compare(Product a, Product b) {
                    return Double.compare(saving(b, context), saving(a, context));
                }
            };
        } else if (is(sort, R.string.sort_new_releases_service)) {
            final String launch = this.context.getString(R.string.product_launch_stamp);
            comparator = new Comparator<Product>() {
                @Override
                public int compare(Product a, Product b) {
                    return Boolean.compare(hasStamp(b, launch), hasStamp(a, launch));
                }
            };
        } else {
            comparator = new Comparator<Product>() {
                @Override
                public int compare(Product a, Product b) {
                    return Integer.compare(bestSellingIndex(a), bestSellingIndex(b));
                }
            };
        }
        Collections.sort(products, comparator);

        List<Object> sorted = new ArrayList<>(others);
        sorted.addAll(products);
        return sorted;
    }

    private boolean is(String sort, int serviceResId) {
        return sort != null && sort.equals(context.getString(serviceResId));
    }

    private int bestSellingIndex(Product product) {
        int index = bestSellingList.indexOf(product);
        return index >= 0 ? index : Integer.MAX_VALUE;
    }

    /**
     * A product whose price can't be read sorts as 0.
     */
    private static double price(Product product, Context context) {
        try {
            return Utils.transformPriceToDouble(product.getPrice().getActual_price(), context);
        } catch (Exception e) {
            return 0;
        }
    }

    private static double saving(Product product, Context context) {
        try {
            return Utils.transformPriceToDouble(product.getPrice().getSaving(), context);
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean hasStamp(Product product, String label) {
        if (product.getStamps() != null) {
            for (Stamp stamp : product.getStamps()) {
                if (stamp != null && label.equalsIgnoreCase(stamp.getLabel())) {
                    return true;
                }
            }
        }
        return false;
    }
}
