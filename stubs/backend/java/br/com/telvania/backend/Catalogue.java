// Stands in for the shop server's catalogue side (products, SKUs, stock, menus, search, reviews, home pages), built from catalogue.json.
package br.com.telvania.backend;

import br.com.telvania.api.model.product.Attribute;
import br.com.telvania.utils.Utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Catalogue {

    static final String BASE = "http://127.0.0.1:8089";
    static final String ON_SALE = "9001";
    private static final String[] DIMENSIONS = {"Categoria", "Marca", "Cor", "Tamanho", "Ofertas"};

    final JsonObject data;
    final Map<String, Product> products = new LinkedHashMap<>();
    /** Category tree: id -> {id, label, slug, parent id or null}. */
    final Map<String, String[]> nodes = new LinkedHashMap<>();
    /** Refinement id -> {dimension, label}, in catalogue order. */
    final Map<String, String[]> refinements = new LinkedHashMap<>();
    final Map<String, JsonObject> sellers = new LinkedHashMap<>();

    static final class Product {
        String id, name, slug, brand, category, seller, description, released;
        double price, original;
        int sales, colorType, sizeType;
        List<String> colors = new ArrayList<>();
        List<JsonArray> hexes = new ArrayList<>();
        List<String> sizes = new ArrayList<>();
        JsonObject stock;
        List<String> stamps = new ArrayList<>();
        JsonArray characteristics;
        Set<String> ids = new LinkedHashSet<>();
        String text;

        String baseSku() {
            return "TBA-" + id + "-000";
        }

        String url() {
            return "/produto/" + slug + "-" + id;
        }

        /** The placeholder image of colour c (0-based): "p1001-2" for the second colour. */
        String imageName(int c) {
            return "p" + id + "-" + (c + 1);
        }

        boolean onSale() {
            return original > price;
        }

        int stock(int c, int s) {
            String key = colors.get(c) + (sizes.isEmpty() ? "" : "/" + sizes.get(s));
            return stock != null && stock.has(key) ? stock.get(key).getAsInt() : 10;
        }

        boolean colorAvailable(int c) {
            for (int s = 0; s < Math.max(1, sizes.size()); s++) {
                if (stock(c, s) > 0) return true;
            }
            return false;
        }
    }

    /** A product with a colour (or flavour) and a size (or volume) chosen; sizeIndex is -1 while no size is chosen. */
    static final class Sku {
        final Product product;
        final int colorIndex, sizeIndex;

        Sku(Product p, int c, int s) {
            this.product = p;
            this.colorIndex = c;
            this.sizeIndex = p.sizes.isEmpty() ? 0 : s;
        }

        boolean complete() {
            return sizeIndex >= 0;
        }

        /** "1001-2-5": product, colour and size numbers; size 0 while no size is chosen. */
        String id() {
            return product.id + "-" + (colorIndex + 1) + "-" + (sizeIndex + 1);
        }

        String code() {
            return product.baseSku() + String.format(Locale.US, "-%02d%02d", colorIndex + 1, sizeIndex + 1);
        }

        String color() {
            return product.colors.get(colorIndex);
        }

        String size() {
            return product.sizes.isEmpty() || sizeIndex < 0 ? null : product.sizes.get(sizeIndex);
        }

        int stock() {
            return complete() ? product.stock(colorIndex, sizeIndex) : 0;
        }
    }

    static Catalogue load() {
        InputStreamReader reader = new InputStreamReader(Catalogue.class.getResourceAsStream("/catalogue.json"), StandardCharsets.UTF_8);
        return new Catalogue(JsonParser.parseReader(reader).getAsJsonObject());
    }

    private Catalogue(JsonObject data) {
        this.data = data;
        for (JsonElement d : data.getAsJsonArray("departments")) {
            addNode(d.getAsJsonObject(), null);
            for (JsonElement c : d.getAsJsonObject().getAsJsonArray("categories")) {
                addNode(c.getAsJsonObject(), str(d, "id"));
                for (JsonElement s : c.getAsJsonObject().getAsJsonArray("sub")) {
                    addNode(s.getAsJsonObject(), str(c, "id"));
                }
            }
        }
        for (JsonElement s : data.getAsJsonArray("sellers")) {
            sellers.put(str(s, "id"), s.getAsJsonObject());
        }
        Map<String, String> brandIds = new LinkedHashMap<>(), colorIds = new LinkedHashMap<>(), sizeIds = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject o = e.getAsJsonObject();
            Product p = new Product();
            p.id = str(o, "id");
            p.name = str(o, "name");
            p.slug = normalize(p.name).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
            p.brand = str(o, "brand");
            p.category = str(o, "category");
            p.seller = str(o, "seller");
            p.description = str(o, "description");
            p.released = str(o, "released");
            p.price = o.get("price").getAsDouble();
            p.original = o.has("originalPrice") ? o.get("originalPrice").getAsDouble() : p.price;
            p.sales = o.get("sales").getAsInt();
            p.colorType = o.get("colorType").getAsInt();
            p.sizeType = o.has("sizeType") ? o.get("sizeType").getAsInt() : 0;
            for (JsonElement c : o.getAsJsonArray("colors")) {
                p.colors.add(str(c, "label"));
                p.hexes.add(c.getAsJsonObject().getAsJsonArray("hex"));
            }
            if (o.has("sizes")) for (JsonElement s : o.getAsJsonArray("sizes")) p.sizes.add(s.getAsString());
            if (o.has("stamps")) for (JsonElement s : o.getAsJsonArray("stamps")) p.stamps.add(s.getAsString());
            p.stock = o.getAsJsonObject("stock");
            p.characteristics = o.getAsJsonArray("characteristics");
            StringBuilder text = new StringBuilder(p.name + " " + p.brand);
            for (String n = p.category; n != null; n = nodes.get(n)[3]) {
                p.ids.add(n);
                text.append(' ').append(nodes.get(n)[1]);
            }
            p.ids.add(refinementId(brandIds, "5", "Marca", p.brand));
            for (String c : p.colors) {
                p.ids.add(refinementId(colorIds, "6", "Cor", c));
                text.append(' ').append(c);
            }
            for (String s : p.sizes) p.ids.add(refinementId(sizeIds, "7", "Tamanho", s));
            if (p.onSale()) p.ids.add(ON_SALE);
            p.text = normalize(text.toString());
            products.put(p.id, p);
        }
        refinements.put(ON_SALE, new String[]{"Ofertas", "Em promoção"});
    }

    private void addNode(JsonObject o, String parent) {
        nodes.put(str(o, "id"), new String[]{str(o, "id"), str(o, "label"), str(o, "slug"), parent});
        refinements.put(str(o, "id"), new String[]{"Categoria", str(o, "label")});
    }

    private String refinementId(Map<String, String> ids, String prefix, String dimension, String label) {
        if (!ids.containsKey(label)) {
            String id = prefix + String.format(Locale.US, "%03d", ids.size() + 1);
            ids.put(label, id);
            refinements.put(id, new String[]{dimension, label});
        }
        return ids.get(label);
    }

    // ------------------------------------------------------------------ helpers

    static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Builds a JsonObject from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        JsonArray a = new JsonArray();
        for (Object item : (Iterable<?>) v) a.add(json(item));
        return a;
    }

    static String normalize(String s) {
        return s == null ? "" : Utils.normalize(s).toLowerCase(Locale.ROOT);
    }

    static String brl(double v) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        return "R$ " + new DecimalFormat("#,##0.00", symbols).format(Math.round(v * 100) / 100.0);
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String date(Calendar c, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    static Date parseDate(String ddMMyyyyHHmmss) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).parse(ddMMyyyyHHmmss);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String img(String name, int w, int h) {
        return BASE + "/img/" + name + "_" + w + "x" + h + ".png";
    }

    static JsonObject image(String name) {
        return obj("thumb", img(name, 100, 100), "small", img(name, 200, 200), "medium", img(name, 400, 400),
                "normal", img(name, 600, 600), "large", img(name, 800, 800), "zoom", img(name, 1200, 1200));
    }

    double number(String key) {
        return data.get(key).getAsDouble();
    }

    /** A price with the NCard discount. */
    double ncardPrice(double price) {
        return price * (100 - number("ncardDiscountPercent")) / 100;
    }

    /** Installments without interest: at most max, each at least the catalogue's minimum value. */
    int installments(double total, boolean ncard) {
        JsonObject rules = data.getAsJsonObject("installments");
        int max = rules.get(ncard ? "ncardMax" : "max").getAsInt();
        return (int) Math.max(1, Math.min(max, Math.floor(total / rules.get("minValue").getAsDouble())));
    }

    String paymentCondition(double total, boolean ncard) {
        int n = installments(total, ncard);
        return n + "x de " + brl(total / n) + (n == 1 ? "" : " sem juros");
    }

    static int points(double value) {
        return (int) Math.floor(value / 10);
    }

    Product product(String id) {
        return id == null ? null : products.get(id);
    }

    /** The product a "/produto/slug-1001" path or a main SKU "TBA-1001-000" names. */
    Product productOf(String pathOrSku) {
        Matcher m = Pattern.compile("(\\d{4})(-000)?$").matcher(pathOrSku);
        return m.find() ? products.get(m.group(1)) : null;
    }

    Sku skuById(String skuId) {
        if (skuId == null) return null;
        String[] parts = skuId.split("-");
        Product p = products.get(parts[0]);
        if (p == null || parts.length != 3) return null;
        int c = Integer.parseInt(parts[1]) - 1, s = Integer.parseInt(parts[2]) - 1;
        return c >= 0 && c < p.colors.size() && (p.sizes.isEmpty() ? s == 0 : s >= -1 && s < p.sizes.size()) ? new Sku(p, c, s) : null;
    }

    /**
     * The SKU a request chooses: colour (or flavour) and size (or volume) by attribute value, else
     * from the SKU id; with neither, the first colour in stock and no size unless there is only one.
     */
    Sku choose(Product p, String color, String size, String skuId) {
        Sku known = skuById(skuId);
        if (known != null && known.product != p) known = null;
        int c = -1, s = -1;
        for (int i = 0; i < p.colors.size(); i++) {
            if (value(p.colors.get(i)).equals(color) || p.colors.get(i).equals(color)) c = i;
        }
        for (int i = 0; i < p.sizes.size(); i++) {
            if (p.sizes.get(i).equals(size)) s = i;
        }
        if (c < 0 && known != null) c = known.colorIndex;
        if (s < 0 && known != null && empty(size)) s = known.sizeIndex;
        if (c < 0) {
            c = 0;
            for (int i = p.colors.size() - 1; i >= 0; i--) if (p.colorAvailable(i)) c = i;
        }
        if (s < 0 && p.sizes.size() == 1) s = 0;
        return new Sku(p, c, s);
    }

    static String value(String label) {
        return normalize(label).replaceAll("[^a-z0-9]+", "-");
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ------------------------------------------------------------------ products

    JsonObject seller(String id) {
        JsonObject s = sellers.get(id);
        return obj("id", id, "name", str(s, "name"), "label", str(s, "label"), "message", str(s, "message"));
    }

    JsonObject price(Product p, int qty) {
        double actual = p.price * qty, original = p.original * qty;
        return obj("actual_price", brl(actual),
                "original_price", p.onSale() ? brl(original) : null,
                "saving", brl(p.onSale() ? original - actual : 0),
                "fromPrice", p.onSale() ? "De " + brl(original) + " por" : null,
                "payment_condition", paymentCondition(actual, false));
    }

    JsonArray attributes(Sku k) {
        Product p = k.product;
        JsonArray colorItems = new JsonArray();
        for (int c = 0; c < p.colors.size(); c++) {
            JsonArray hex = p.hexes.get(c);
            String right = hex.get(hex.size() - 1).getAsString();
            colorItems.add(obj("label", p.colors.get(c), "value", value(p.colors.get(c)),
                    "available", p.colorAvailable(c), "selected", c == k.colorIndex,
                    "color", Arrays.asList(obj("0", hex.get(0).getAsString()), obj("1", right)),
                    "image", image(p.imageName(c))));
        }
        JsonArray attributes = new JsonArray();
        attributes.add(obj("label", p.colorType == Attribute.TYPE_FLAVOR ? "Sabor" : "Cor", "type", p.colorType, "hideList", false, "items", colorItems));
        if (!p.sizes.isEmpty()) {
            JsonArray sizeItems = new JsonArray();
            for (int s = 0; s < p.sizes.size(); s++) {
                sizeItems.add(obj("label", p.sizes.get(s), "value", p.sizes.get(s),
                        "available", p.stock(k.colorIndex, s) > 0, "selected", s == k.sizeIndex));
            }
            attributes.add(obj("label", p.sizeType == Attribute.TYPE_VOLUME ? "Volume" : "Tamanho", "type", p.sizeType, "hideList", false, "items", sizeItems));
        }
        return attributes;
    }

    int rating(Product p) {
        JsonArray reviews = reviews(p);
        double sum = 0;
        for (JsonElement r : reviews) sum += r.getAsJsonObject().get("rating").getAsInt();
        return reviews.size() == 0 ? 0 : (int) Math.round(sum / reviews.size());
    }

    /** A product as grids, recommendations, the cart and the daily offer show it. */
    JsonObject summary(Sku k) {
        Product p = k.product;
        String[] category = nodes.get(p.category), parent = nodes.get(category[3]);
        JsonArray stamps = new JsonArray();
        for (String s : p.stamps) stamps.add(obj("label", s));
        double ncardPrice = ncardPrice(p.price);
        JsonObject image = image(p.imageName(k.colorIndex));
        return obj("id", p.id, "name", p.name,
                "url", p.url() + (k.complete() ? "?skuId=" + k.id() : ""),
                "sku", k.code(), "base_sku", p.baseSku(), "image", image, "images", image, "oneclick", true,
                "price", price(p, 1), "rating", rating(p), "stamps", stamps,
                "badge", p.onSale() ? obj("strength", "strong", "value", "-" + Math.round(100 - p.price * 100 / p.original) + "%") : null,
                "seller", seller(p.seller),
                "hidden_fields", Arrays.asList(obj("name", "productId", "value", p.id),
                        obj("name", "skuId", "value", k.id()), obj("name", "skuCode", "value", k.code())),
                "gtmData", obj("name", p.name, "brand", p.brand, "category", nodes.get(parent[3] != null ? parent[3] : parent[0])[1], "subcategory", category[1]),
                "multiplus_points", String.valueOf(points(p.price)),
                "ncard", obj("price", brl(ncardPrice), "payment_condition", paymentCondition(ncardPrice, true),
                        "benefit_message", "Pague com NCard e ganhe " + Math.round(number("ncardDiscountPercent")) + "% de desconto",
                        "url", BASE + "/cartao-loja/registro.jsp"),
                "attributes", attributes(k));
    }

    JsonObject summary(Product p) {
        return summary(choose(p, null, null, null));
    }

    /** The product page (or the short form for mini product calls). */
    JsonObject detail(Sku k, boolean mini) {
        Product p = k.product;
        JsonObject o = summary(k);
        o.addProperty("description", p.description);
        o.addProperty("isPresale", false);
        o.addProperty("shippingMessage", "Frete grátis na entrega Normal para compras a partir de " + brl(number("freeShippingFrom")));
        o.addProperty("similarProductsSearch", "/busca?N=" + p.category);
        String name = p.imageName(k.colorIndex);
        o.add("gallery", json(Arrays.asList(obj("items", Arrays.asList(image(name), image(name + "-2"))))));
        JsonArray characteristics = new JsonArray();
        for (JsonElement c : p.characteristics) {
            characteristics.add(obj("name", c.getAsJsonArray().get(0).getAsString(), "value", c.getAsJsonArray().get(1).getAsString()));
        }
        o.add("characteristics", characteristics);
        if (!mini) {
            List<Object> sameDepartment = new ArrayList<>(), sameBrand = new ArrayList<>();
            for (Product other : products.values()) {
                if (other == p) continue;
                if (other.ids.contains(nodes.get(nodes.get(p.category)[3])[0])) sameDepartment.add(summary(other));
                else if (other.brand.equals(p.brand)) sameBrand.add(summary(other));
            }
            o.add("recommendations", json(Arrays.asList(obj("label", "Quem viu, comprou também", "products", sameDepartment),
                    obj("label", "Mais da marca " + p.brand, "products", sameBrand))));
        }
        return o;
    }

    // ------------------------------------------------------------------ search

    private String dimension(String id) {
        return refinements.containsKey(id) ? refinements.get(id)[0] : null;
    }

    private boolean matches(Product p, List<String> words, Map<String, List<String>> selected, String except) {
        for (String w : words) if (!p.text.contains(w)) return false;
        for (Map.Entry<String, List<String>> e : selected.entrySet()) {
            if (e.getKey().equals(except)) continue;
            boolean any = false, all = true;
            for (String id : e.getValue()) {
                any |= p.ids.contains(id);
                all &= p.ids.contains(id);
            }
            // categories narrow down the tree (all), the other dimensions offer alternatives (any)
            if (e.getKey().equals("Categoria") ? !all : !any) return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static String query(Object... kv) {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null || v.toString().isEmpty() || v instanceof Set && ((Set<?>) v).isEmpty()) continue;
            String value = v instanceof Set ? String.join("+", (Set<String>) v) : encode(v.toString());
            q.append(q.length() == 0 ? "" : "&").append(kv[i]).append('=').append(value);
        }
        return q.toString();
    }

    /** A listing: words (Ntt), refinements (N and the path), sort and page. */
    JsonObject search(String path, Map<String, String> params) {
        String ntt = params.getOrDefault("Ntt", "").trim();
        List<String> words = new ArrayList<>();
        for (String w : normalize(ntt).split("[^a-z0-9]+")) if (!w.isEmpty()) words.add(w);
        Set<String> ids = new LinkedHashSet<>();
        for (String id : params.getOrDefault("N", "").split("[ +]")) if (refinements.containsKey(id)) ids.add(id);
        String[] segments = path.split("/");
        if (segments.length > 1 && segments[1].equals("promocao")) ids.add(ON_SALE);
        if (segments.length > 2 && !segments[1].equals("promocao")) {
            for (String[] node : nodes.values()) if (node[2].equals(segments[2])) ids.add(node[0]);
        }
        Map<String, List<String>> selected = new LinkedHashMap<>();
        for (String id : ids) selected.computeIfAbsent(dimension(id), d -> new ArrayList<>()).add(id);

        List<Product> found = new ArrayList<>();
        for (Product p : products.values()) if (matches(p, words, selected, null)) found.add(p);
        String sort = params.getOrDefault("sort", "");
        Comparator<Product> order = null;
        if (sort.equals("best_selling")) order = Comparator.comparingInt(p -> -p.sales);
        if (sort.equals("new_releases")) order = Comparator.comparing((Product p) -> p.released).reversed();
        if (sort.equals("on_sale")) order = Comparator.comparingDouble(p -> p.price / p.original);
        if (sort.equals("price_asc")) order = Comparator.comparingDouble(p -> p.price);
        if (sort.equals("price_desc")) order = Comparator.comparingDouble(p -> -p.price);
        if (order != null) found.sort(order);

        int size = data.get("pageSize").getAsInt();
        int page = Math.max(1, parseInt(params.get("page"), 1));
        List<Object> pageProducts = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) pageProducts.add(summary(found.get(i)));
        boolean hasNext = page * size < found.size();

        // Navigation: for each dimension, the values present when every other dimension applies.
        String deepest = null;
        for (String id : selected.getOrDefault("Categoria", new ArrayList<>())) {
            if (deepest == null || isAncestor(deepest, id)) deepest = id;
        }
        List<Object> available = new ArrayList<>();
        for (String dim : DIMENSIONS) {
            boolean multi = !dim.equals("Categoria") && !dim.equals("Ofertas");
            Set<String> values = new LinkedHashSet<>();
            for (Product p : products.values()) {
                if (!matches(p, words, selected, dim)) continue;
                for (String id : p.ids) {
                    // a multi-select group lists its chosen values too, selected, with the action that removes them
                    if (!dim.equals(dimension(id)) || ids.contains(id) && !multi) continue;
                    if (dim.equals("Categoria") && !String.valueOf(deepest).equals(String.valueOf(nodes.get(id)[3]))) continue;
                    values.add(id);
                }
            }
            List<Object> items = new ArrayList<>();
            for (String id : refinements.keySet()) {
                if (!values.contains(id)) continue;
                Set<String> with = new LinkedHashSet<>(ids);
                boolean on = !with.add(id);
                if (on) with.remove(id);
                items.add(obj("label", refinements.get(id)[1], "action", "/busca?" + query("Ntt", ntt, "N", with), "selected", on));
            }
            if (!items.isEmpty()) available.add(obj("name", dim, "multiSelect", multi, "refinements", items));
        }
        List<Object> chosen = new ArrayList<>();
        for (String id : ids) {
            Set<String> without = new LinkedHashSet<>(ids);
            without.remove(id);
            chosen.add(obj("label", refinements.get(id)[1], "action", "/busca?" + query("Ntt", ntt, "N", without), "selected", true));
        }
        String banner = deepest != null ? img("banner-" + nodes.get(deepest)[2], 720, 200) : null;
        return obj("products", pageProducts, "total", found.size(), "hasNext", hasNext,
                "url", hasNext ? "?" + query("Ntt", ntt, "N", ids, "sort", sort, "page", page + 1, "campaign", params.get("campaign")) : null,
                "image", banner, "navigation", obj("available", available, "selected", chosen));
    }

    private boolean isAncestor(String ancestor, String id) {
        for (String n = nodes.get(id)[3]; n != null; n = nodes.get(n)[3]) if (n.equals(ancestor)) return true;
        return false;
    }

    static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    JsonObject suggestions(String term) {
        String t = normalize(term).trim();
        Set<String> found = new LinkedHashSet<>();
        List<String> candidates = new ArrayList<>();
        for (String[] node : nodes.values()) candidates.add(node[1]);
        for (Product p : products.values()) candidates.add(p.brand);
        for (Product p : products.values()) candidates.add(p.name);
        for (String c : candidates) {
            if (!t.isEmpty() && normalize(c).contains(t) && found.size() < 8) found.add(c);
        }
        return obj("suggestions", new ArrayList<>(found));
    }

    // ------------------------------------------------------------------ menus and pages

    JsonObject departments() {
        List<Object> featured = new ArrayList<>();
        for (JsonElement f : data.getAsJsonArray("featuredCategories")) {
            JsonObject o = f.getAsJsonObject();
            featured.add(obj("label", str(o, "label"), "link", str(o, "link"),
                    "submenu", o.has("submenu") ? obj("items", o.get("submenu")) : null));
        }
        List<Object> departments = new ArrayList<>();
        for (JsonElement d : data.getAsJsonArray("departments")) {
            List<Object> items = new ArrayList<>();
            for (JsonElement c : d.getAsJsonObject().getAsJsonArray("categories")) {
                List<Object> sub = new ArrayList<>();
                for (JsonElement s : c.getAsJsonObject().getAsJsonArray("sub")) {
                    if (sub.isEmpty()) sub.add(obj("label", "Todos em " + str(c, "label"), "url", "/categoria/" + str(c, "slug")));
                    sub.add(obj("label", str(s, "label"), "url", "/categoria/" + str(s, "slug")));
                }
                items.add(obj("label", str(c, "label"), "url", "/categoria/" + str(c, "slug"), "submenu", sub.isEmpty() ? null : sub));
            }
            JsonObject link = obj("label", str(d, "label"), "url", "/departamento/" + str(d, "slug"));
            departments.add(obj("link", link, "submenu", obj("items", items,
                    "more", obj("label", "Ver tudo em " + str(d, "label"), "url", "/departamento/" + str(d, "slug")))));
        }
        return obj("categories", featured, "departments", departments);
    }

    private JsonObject banner(JsonElement b) {
        return obj("image", BASE + str(b, "image"), "url", str(b, "url"));
    }

    JsonObject home() {
        List<Object> page = new ArrayList<>();
        for (JsonElement h : data.getAsJsonArray("home")) {
            List<Object> banners = new ArrayList<>(), recommendations = new ArrayList<>();
            for (JsonElement b : h.getAsJsonObject().getAsJsonArray("banners")) banners.add(banner(b));
            for (JsonElement r : h.getAsJsonObject().getAsJsonArray("recommendations")) {
                List<Object> items = new ArrayList<>();
                for (JsonElement id : r.getAsJsonObject().getAsJsonArray("products")) items.add(summary(products.get(id.getAsString())));
                recommendations.add(obj("label", str(r, "label"), "products", items));
            }
            page.add(obj("banners", banners, "recommendations", recommendations));
        }
        return obj("page_data", page);
    }

    JsonObject promotions() {
        List<Object> page = new ArrayList<>();
        for (JsonElement p : data.getAsJsonArray("promotions")) {
            List<Object> banners = new ArrayList<>();
            for (JsonElement b : p.getAsJsonObject().getAsJsonArray("banners")) banners.add(banner(b));
            page.add(obj("banners", banners));
        }
        return obj("page_data", page);
    }

    JsonObject dynamicHome(String department) {
        JsonArray blocks = data.getAsJsonObject("dynamicHome").getAsJsonArray(department);
        if (blocks == null) return null;
        List<Object> page = new ArrayList<>();
        for (JsonElement block : blocks) {
            List<Object> items = new ArrayList<>();
            for (JsonElement b : block.getAsJsonObject().getAsJsonArray("items")) items.add(banner(b));
            page.add(obj("banners", obj("type", block.getAsJsonObject().get("type").getAsInt(), "items", items)));
        }
        return obj("page_data", page);
    }

    /** Today's offer set: it starts at midnight and its countdown ends at the next midnight. */
    JsonObject dailyOffer() {
        JsonObject offer = data.getAsJsonObject("dailyOffer");
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);
        String pattern = "hh:mm aa MM/dd/yyyy";
        List<Object> items = new ArrayList<>();
        for (JsonElement e : offer.getAsJsonArray("products")) {
            Product p = products.get(str(e, "id"));
            items.add(obj("displayNameLine1", str(e, "line1"), "displayNameLine2", str(e, "line2"),
                    "productCode", p.baseSku(), "productImage", img(p.imageName(0), 600, 600),
                    "productDetails", "/services/get-complete-product-vo.jsp?productId=" + p.id,
                    "productUrl", p.url(), "trackingParam", "oferta-do-dia-" + p.id,
                    "productExclusion", e.getAsJsonObject().get("exclusion"),
                    "countDownStartTime", date(start, pattern), "countDownEndTime", date(end, pattern)));
        }
        JsonObject set = obj("startTime", date(start, pattern), "HeaderDisplayName", str(offer, "HeaderDisplayName"),
                "HeaderDescription", str(offer, "HeaderDescription"), "ButtonText", str(offer, "ButtonText"), "products", items);
        return obj("HeaderDisplayName", str(offer, "HeaderDisplayName"), "HeaderDescription", str(offer, "HeaderDescription"),
                "ButtonText", str(offer, "ButtonText"), "ProductSets", Arrays.asList(set));
    }

    JsonObject faq() {
        List<Object> topics = new ArrayList<>();
        for (JsonElement t : data.getAsJsonArray("faq")) {
            topics.add(obj("id", str(t, "id"), "title", str(t, "title"),
                    "questionsCount", t.getAsJsonObject().getAsJsonArray("questions").size(),
                    "url", "/services/relationship-center-topic.jsp?id=" + str(t, "id")));
        }
        return obj("topics", topics);
    }

    JsonObject faqTopic(String id) {
        for (JsonElement t : data.getAsJsonArray("faq")) {
            if (str(t, "id").equals(id)) return obj("questions", t.getAsJsonObject().get("questions"));
        }
        return null;
    }

    // ------------------------------------------------------------------ reviews

    JsonArray reviews(Product p) {
        JsonArray list = data.getAsJsonObject("reviews").getAsJsonArray(p.id);
        return list == null ? new JsonArray() : list;
    }

    private static JsonObject review(JsonElement r) {
        List<Object> tags = new ArrayList<>();
        String[][] kinds = {{"pros", "Prós"}, {"cons", "Contras"}, {"uses", "Melhores usos"}};
        for (String[] kind : kinds) {
            JsonArray values = r.getAsJsonObject().getAsJsonArray(kind[0]);
            if (values.size() > 0) tags.add(obj(kind[1], values));
        }
        return obj("name", str(r, "name"), "headline", str(r, "headline"), "comments", str(r, "comments"),
                "rating", r.getAsJsonObject().get("rating").getAsInt(),
                "lastModifiedDate", str(r, "date") + "T12:00:00.000+00:00", "reviewTags", tags);
    }

    JsonObject snapshot(Product p) {
        JsonArray reviews = reviews(p);
        JsonObject histogram = new JsonObject();
        for (int i = 1; i <= 5; i++) histogram.addProperty(String.valueOf(i), 0);
        Map<String, Integer> counts = new LinkedHashMap<>();
        JsonElement best = null, worst = null;
        for (JsonElement r : reviews) {
            int rating = r.getAsJsonObject().get("rating").getAsInt();
            histogram.addProperty(String.valueOf(rating), histogram.get(String.valueOf(rating)).getAsInt() + 1);
            for (String[] kind : new String[][]{{"pros", "Prós"}, {"cons", "Contras"}, {"uses", "bestuses"}}) {
                for (JsonElement v : r.getAsJsonObject().getAsJsonArray(kind[0])) counts.merge(kind[1] + "\n" + v.getAsString(), 1, Integer::sum);
            }
            if (best == null || rating > best.getAsJsonObject().get("rating").getAsInt()) best = r;
            if (rating <= 3 && (worst == null || rating < worst.getAsJsonObject().get("rating").getAsInt())) worst = r;
        }
        List<Object> rollup = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            String[] tv = e.getKey().split("\n");
            rollup.add(obj("tag", tv[0], "value", tv[1], "count", e.getValue()));
        }
        return obj("sku", p.baseSku(), "numReviews", reviews.size(), "ratingHistogram", histogram, "rollupTags", rollup,
                "faceOff", best == null ? null : obj("positive", review(best), "negative", worst == null ? null : review(worst)));
    }

    JsonObject reviewList(Product p, int perPage, int page) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement r : reviews(p)) all.add(r);
        all.sort(Comparator.comparing((JsonElement r) -> str(r, "date")).reversed());
        List<Object> list = new ArrayList<>();
        int first = (Math.max(page, 1) - 1) * Math.max(perPage, 1);
        for (int i = first; i < Math.min(all.size(), first + Math.max(perPage, 1)); i++) list.add(review(all.get(i)));
        return obj("reviewList", list);
    }
}
