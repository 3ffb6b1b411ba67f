// Stands in for the shop server's customer side: users and sign-in, cart, freight by CEP, wish list, addresses, checkout, orders and Multiplus points.
package br.com.telvania.backend;

import br.com.telvania.api.model.checkout.CreditCard;
import br.com.telvania.api.model.product.Attribute;
import br.com.telvania.backend.Catalogue.Product;
import br.com.telvania.backend.Catalogue.Sku;
import br.com.telvania.utils.Utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static br.com.telvania.backend.Catalogue.brl;
import static br.com.telvania.backend.Catalogue.date;
import static br.com.telvania.backend.Catalogue.empty;
import static br.com.telvania.backend.Catalogue.obj;
import static br.com.telvania.backend.Catalogue.str;

final class Shop {

    /** An answer with isSuccess false: the message, and a value where the app reads one. */
    static final class Fail extends RuntimeException {
        final JsonElement value;

        Fail(String message) {
            this(message, null);
        }

        Fail(String message, JsonElement value) {
            super(message);
            this.value = value;
        }
    }

    /** What a service call sees of its request: parameters, and the session it belongs to. */
    interface Call {
        String param(String name);

        Session session();

        /** Starts a new session (with a new cookie) for the user, or an anonymous one for null. */
        Session switchTo(User user);
    }

    static final class Session {
        String id;
        User user;
        Cart cart = new Cart();
        long admittedAt;

        Cart cart() {
            return user != null ? user.cart : cart;
        }
    }

    static final class User {
        String profileId, email, password, cpf, firstName, lastName, gender, dateOfBirth, socialUid;
        List<String[]> phones = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        List<String[]> cards = new ArrayList<>();
        List<Line> wishlist = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        Cart cart = new Cart();
    }

    static final class Address {
        String id, name, firstName, lastName, type, street, number, complement, district, city, state, zip, reference;
    }

    static final class Line {
        String id;
        Sku sku;
        int qty = 1;
        boolean gift;
    }

    static final class Cart {
        List<Line> lines = new ArrayList<>();
        String cep, coupon, addressId;
        /** Seller id -> {option value, delivery date, delivery shift}. */
        Map<String, String[]> choices = new HashMap<>();
    }

    static final class Order {
        String id, boleto;
        int points;
        boolean pointsSent;
        JsonObject json;
    }

    static final class Totals {
        double products, original, stamps, coupon, gift, shipping, ncardShipping;

        double discounted() {
            return products - stamps - coupon;
        }

        double total() {
            return discounted() + gift + shipping;
        }
    }

    private final Catalogue cat;
    final List<User> users = new ArrayList<>();
    final Map<String, Session> sessions = new HashMap<>();
    final List<String> pushRegistrations = new ArrayList<>();
    private int seq = 1, orderSeq = 700001;

    Shop(Catalogue cat) {
        this.cat = cat;
        for (JsonElement e : cat.data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.profileId = String.valueOf(90000 + users.size() + 1);
            u.email = str(o, "email");
            u.password = str(o, "password");
            u.cpf = str(o, "cpf");
            u.firstName = str(o, "firstName");
            u.lastName = str(o, "lastName");
            u.gender = str(o, "gender");
            u.dateOfBirth = str(o, "dateOfBirth");
            for (JsonElement p : o.getAsJsonArray("phones")) u.phones.add(new String[]{str(p, "ddd"), str(p, "phoneNumber")});
            for (JsonElement a : o.getAsJsonArray("addresses")) {
                JsonObject cep = cat.data.getAsJsonObject("ceps").getAsJsonObject(str(a, "cep"));
                u.addresses.add(address(str(a, "name"), u.firstName, u.lastName, str(a, "cep"), str(cep, "type"), str(cep, "street"),
                        str(a, "number"), str(a, "complement"), str(cep, "district"), str(cep, "city"), str(cep, "state"), str(a, "reference")));
            }
            for (JsonElement c : o.getAsJsonArray("cards")) u.cards.add(card(str(c, "number"), str(c, "name"), str(c, "expirationDate")));
            for (JsonElement w : o.getAsJsonArray("wishlist")) {
                JsonArray item = w.getAsJsonArray();
                u.wishlist.add(line(skuOf(item, 0)));
            }
            for (JsonElement order : o.getAsJsonArray("orders")) {
                Cart cart = new Cart();
                for (JsonElement item : order.getAsJsonObject().getAsJsonArray("items")) {
                    Line line = line(skuOf(item.getAsJsonArray(), 0));
                    line.qty = item.getAsJsonArray().get(3).getAsInt();
                    cart.lines.add(line);
                }
                for (String s : bySeller(cart).keySet()) cart.choices.put(s, new String[]{str(order, "shipping"), null, null});
                Calendar when = Calendar.getInstance();
                when.setTime(Catalogue.parseDate(str(order, "date")));
                placeOrder(u, cart, u.addresses.get(0), str(order, "payment"), null, when, order.getAsJsonObject().get("delivered").getAsBoolean());
            }
            users.add(u);
        }
    }

    private Sku skuOf(JsonArray item, int from) {
        Product p = cat.product(item.get(from).getAsString());
        JsonElement size = item.get(from + 2);
        return cat.choose(p, item.get(from + 1).getAsString(), size.isJsonNull() ? null : size.getAsString(), null);
    }

    private Line line(Sku sku) {
        Line line = new Line();
        line.id = "ci" + (seq++);
        line.sku = sku;
        return line;
    }

    private Address address(String name, String first, String last, String zip, String type, String street, String number,
                            String complement, String district, String city, String state, String reference) {
        Address a = new Address();
        a.id = "ad" + (seq++);
        a.name = name;
        a.firstName = first;
        a.lastName = last;
        a.zip = zip;
        a.type = type;
        a.street = street;
        a.number = number;
        a.complement = complement;
        a.district = district;
        a.city = city;
        a.state = state;
        a.reference = reference;
        return a;
    }

    private String[] card(String number, String name, String expiration) {
        return new String[]{"cc" + (seq++), number, name, expiration};
    }

    /** A new session for the user (or an anonymous one); an anonymous cart moves into the user's cart. */
    Session newSession(User user, Session from) {
        Session s = new Session();
        s.id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        s.user = user;
        if (from != null) {
            s.admittedAt = from.admittedAt;
            sessions.remove(from.id);
            if (user != null && from.user == null) {
                for (Line l : from.cart.lines) {
                    Line same = null;
                    for (Line mine : user.cart.lines) if (mine.sku.id().equals(l.sku.id())) same = mine;
                    if (same == null) user.cart.lines.add(l);
                    else same.qty = Math.min(same.qty + l.qty, l.sku.stock());
                }
                if (from.cart.cep != null) user.cart.cep = from.cart.cep;
            }
        }
        sessions.put(s.id, s);
        return s;
    }

    // ------------------------------------------------------------------ helpers

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private static String cep(String digits) {
        return digits.substring(0, 5) + "-" + digits.substring(5);
    }

    /** The app's flag name for the number (every N-card kind answers "NCard"); "" for an unknown issuer. */
    private static String flag(String number) {
        CreditCard card = new CreditCard();
        card.setNumber(number);
        return card.getFlag().startsWith("NCard") ? "NCard" : card.getFlag();
    }

    private User user(Call c) {
        User u = c.session().user;
        if (u == null) throw new Fail("Faça login para continuar.");
        return u;
    }

    private User find(String login) {
        for (User u : users) {
            if (u.email.equalsIgnoreCase(login.trim()) || (!digits(login).isEmpty() && digits(u.cpf).equals(digits(login)))) return u;
        }
        return null;
    }

    private JsonObject cepData(String cep) {
        JsonObject o = cat.data.getAsJsonObject("ceps").getAsJsonObject(digits(cep));
        if (o == null) throw new Fail("CEP não encontrado.");
        return o;
    }

    private static String require(Call c, String name, String label) {
        String v = c.param(name);
        if (empty(v)) throw new Fail("Preencha o campo " + label + ".");
        return v.trim();
    }

    // ------------------------------------------------------------------ users

    JsonObject userJson(User u) {
        List<Object> phones = new ArrayList<>(), cards = new ArrayList<>();
        for (String[] p : u.phones) phones.add(obj("ddd", p[0], "phoneNumber", p[1]));
        for (String[] c : u.cards) {
            String masked = c[1].substring(0, 6) + c[1].substring(6, c[1].length() - 4).replaceAll(".", "*") + c[1].substring(c[1].length() - 4);
            cards.add(obj("id", c[0], "name", c[2], "number", masked, "type", flag(c[1]), "expirationDate", c[3]));
        }
        return obj("profileId", u.profileId, "email", u.email, "firstName", u.firstName, "lastName", u.lastName,
                "cpf", u.cpf, "gender", u.gender, "dateOfBirth", u.dateOfBirth, "phones", phones, "cards", cards);
    }

    JsonObject signIn(Call c) {
        if (!empty(c.param("UID"))) return socialSignIn(c);
        String login = c.param("login"), password = c.param("password");
        if (empty(login) || empty(password)) throw new Fail("Informe seu e-mail ou CPF e a senha.");
        User u = find(login);
        if (u == null) throw new Fail("E-mail ou CPF não cadastrado.");
        if (!u.password.equals(password)) throw new Fail("Senha incorreta.");
        c.switchTo(u);
        return userJson(u);
    }

    /** A social account signs in once it is linked; it is linked by signing in with e-mail (or CPF) and password. */
    private JsonObject socialSignIn(Call c) {
        String uid = c.param("UID");
        for (User u : users) {
            if (uid.equals(u.socialUid)) {
                c.switchTo(u);
                return userJson(u);
            }
        }
        String login = c.param("login"), password = c.param("password");
        if (empty(login) || empty(password)) {
            throw new Fail("Conta " + c.param("provider") + " ainda não vinculada: entre com seu e-mail e senha para vincular.");
        }
        User u = find(login);
        if (u == null || !u.password.equals(password)) throw new Fail("E-mail, CPF ou senha incorretos.");
        u.socialUid = uid;
        c.switchTo(u);
        return userJson(u);
    }

    JsonObject signOut(Call c) {
        c.switchTo(null);
        return new JsonObject();
    }

    JsonObject userData(Call c) {
        return userJson(user(c));
    }

    JsonObject forgotPassword(Call c) {
        String login = c.param("email-cpf");
        if (empty(login)) throw new Fail("Informe seu e-mail ou CPF.");
        User u = find(login);
        if (u == null) throw new Fail("E-mail ou CPF não cadastrado.");
        return new JsonObject();
    }

    JsonObject register(Call c) {
        List<Object> errors = new ArrayList<>();
        String[][] required = {{"firstName", "nome"}, {"lastName", "sobrenome"}, {"email", "e-mail"}, {"CPF", "CPF"},
                {"password", "senha"}, {"dobDay", "data de nascimento"}};
        for (String[] r : required) if (empty(c.param(r[0]))) errors.add("Preencha o campo " + r[1] + ".");
        String email = c.param("email"), cpf = c.param("CPF"), password = c.param("password");
        if (!empty(email) && !Utils.isValidEmailAddress(email)) errors.add("E-mail inválido.");
        if (!empty(email) && find(email) != null) errors.add("Este e-mail já está cadastrado.");
        if (!empty(cpf) && !Utils.isValidCpf(cpf)) errors.add("CPF inválido.");
        if (!empty(cpf) && Utils.isValidCpf(cpf) && find(cpf) != null) errors.add("Este CPF já está cadastrado.");
        if (!empty(password) && password.length() < 6) errors.add("A senha deve ter pelo menos 6 caracteres.");
        String zip = digits(c.param("cep-1")) + digits(c.param("cep-2"));
        JsonObject cepData = zip.isEmpty() ? null : cat.data.getAsJsonObject("ceps").getAsJsonObject(zip);
        if (!zip.isEmpty() && cepData == null) errors.add("CEP não encontrado.");
        if (!errors.isEmpty()) {
            List<Object> list = new ArrayList<>();
            for (Object e : errors) list.add(obj("errorMessage", e));
            throw new Fail((String) errors.get(0), obj("errors", list));
        }
        User u = new User();
        u.profileId = String.valueOf(90000 + users.size() + 1);
        u.email = email.trim();
        u.cpf = cpf.trim();
        u.password = password;
        u.firstName = c.param("firstName").trim();
        u.lastName = c.param("lastName").trim();
        u.gender = c.param("gender");
        u.dateOfBirth = String.format("%02d/%02d/%s", Catalogue.parseInt(c.param("dobDay"), 1),
                Catalogue.parseInt(c.param("dobMonth"), 1), c.param("dobYear"));
        for (String phone : new String[]{"phone1", "phone3"}) {
            if (!empty(c.param(phone + ".phoneNumber"))) u.phones.add(new String[]{digits(c.param(phone + ".DDD")), digits(c.param(phone + ".phoneNumber"))});
        }
        if (cepData != null) {
            String street = empty(c.param("billingAddress.address1")) ? str(cepData, "street") : c.param("billingAddress.address1");
            u.addresses.add(address(empty(c.param("shippingAddress.mAddressName")) ? "Casa" : c.param("shippingAddress.mAddressName"),
                    u.firstName, u.lastName, zip, str(cepData, "type"), street, c.param("billingAddress.address2"),
                    c.param("billingAddress.supplement"), str(cepData, "district"), str(cepData, "city"), str(cepData, "state"),
                    c.param("billingAddress.referencePoint")));
        }
        users.add(u);
        c.switchTo(u);
        return userJson(u);
    }

    JsonObject updatePassword(Call c) {
        User u = user(c);
        if (!u.password.equals(c.param("current-password"))) throw new Fail("permissionDefinedPasswordChange:Senha atual incorreta.");
        String next = c.param("new-password");
        if (empty(next) || next.length() < 6) throw new Fail("A nova senha deve ter pelo menos 6 caracteres.");
        if (!next.equals(c.param("confirm-password"))) throw new Fail("A confirmação não confere com a nova senha.");
        u.password = next;
        return new JsonObject();
    }

    JsonObject updateUserData(Call c) {
        User u = user(c);
        String first = require(c, "name", "nome"), last = require(c, "last-name", "sobrenome");
        u.firstName = first;
        u.lastName = last;
        if (!empty(c.param("gender"))) u.gender = c.param("gender");
        u.phones.clear();
        if (!empty(c.param("phone-number"))) u.phones.add(new String[]{digits(c.param("phone-ddd")), digits(c.param("phone-number"))});
        if (!empty(c.param("cell-number"))) u.phones.add(new String[]{digits(c.param("cell-ddd")), digits(c.param("cell-number"))});
        return userJson(u);
    }

    JsonObject updateEmail(Call c) {
        User u = user(c);
        String email = c.param("new-email");
        if (!Utils.isValidEmailAddress(email)) throw new Fail("Informe um e-mail válido.");
        User other = find(email);
        if (other != null && other != u) throw new Fail("Este e-mail já está cadastrado.");
        u.email = email.trim();
        return new JsonObject();
    }

    // ------------------------------------------------------------------ addresses

    JsonObject addressJson(Address a, boolean primary) {
        String formatted = a.type + " " + a.street + ", " + a.number + (empty(a.complement) ? "" : " - " + a.complement)
                + " - " + a.district + " - " + a.city + "/" + a.state + " - CEP " + cep(a.zip);
        return obj("id", a.id, "name", a.name, "firstName", a.firstName, "lastName", a.lastName, "formattedAddress", formatted,
                "address", obj("key", a.id, "primary", primary, "hasExclude", !primary, "type", a.type, "zip", cep(a.zip),
                        "street", a.street, "number", a.number, "complement", a.complement, "district", a.district,
                        "city", a.city, "state", a.state, "referencePoint", a.reference));
    }

    JsonObject addresses(Call c) {
        User u = user(c);
        List<Object> list = new ArrayList<>();
        for (Address a : u.addresses) list.add(addressJson(a, a == u.addresses.get(0)));
        return obj("shippingAddresses", list);
    }

    JsonObject cep(Call c) {
        if (digits(c.param("cep")).isEmpty()) throw new Fail("Informe o CEP.");
        JsonObject o = cepData(c.param("cep"));
        return obj("type", str(o, "type"), "street", str(o, "street"), "district", str(o, "district"),
                "city", str(o, "city"), "state", str(o, "state"));
    }

    private Address ownAddress(User u, String id) {
        for (Address a : u.addresses) if (a.id.equals(id)) return a;
        throw new Fail("Endereço não encontrado.");
    }

    JsonObject saveAddress(Call c) {
        User u = user(c);
        String operation = c.param("operation");
        if ("remove".equals(operation)) {
            Address a = ownAddress(u, c.param("addressId"));
            if (a == u.addresses.get(0)) throw new Fail("O endereço principal não pode ser excluído.");
            u.addresses.remove(a);
            return new JsonObject();
        }
        String zip = digits(c.param("new-cep-1")) + digits(c.param("new-cep-2"));
        if (zip.length() != 8) throw new Fail("Preencha o campo CEP.");
        JsonObject cepData = cepData(zip);
        Address a = address(require(c, "address-name", "nome do endereço"), require(c, "name", "nome"), require(c, "lastname", "sobrenome"),
                zip, empty(c.param("stPath")) ? str(cepData, "type") : c.param("stPath"), require(c, "new-address-type", "endereço"),
                require(c, "number", "número"), c.param("complement"), require(c, "neighbor", "bairro"), require(c, "city", "cidade"),
                require(c, "selState", "estado"), c.param("reference"));
        if ("edit".equals(operation)) {
            Address old = ownAddress(u, c.param("addressId"));
            a.id = old.id;
            u.addresses.set(u.addresses.indexOf(old), a);
        } else {
            u.addresses.add(a);
        }
        return new JsonObject();
    }

    // ------------------------------------------------------------------ cart

    private Map<String, List<Line>> bySeller(Cart cart) {
        Map<String, List<Line>> groups = new LinkedHashMap<>();
        for (Line l : cart.lines) groups.computeIfAbsent(l.sku.product.seller, s -> new ArrayList<>()).add(l);
        return groups;
    }

    private int zone(String cep) {
        return cepData(cep).get("zone").getAsInt();
    }

    private List<JsonObject> sellerOptions(String seller) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement value : cat.sellers.get(seller).getAsJsonArray("shippingOptions")) {
            for (JsonElement o : cat.data.getAsJsonArray("shippingOptions")) {
                if (str(o, "value").equals(value.getAsString())) list.add(o.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject chosenOption(Cart cart, String seller) {
        String[] choice = cart.choices.get(seller);
        List<JsonObject> options = sellerOptions(seller);
        for (JsonObject o : options) if (choice != null && str(o, "value").equals(choice[0])) return o;
        return options.get(0);
    }

    private double optionPrice(JsonObject option, int zone, List<Line> group) {
        double subtotal = 0;
        for (Line l : group) subtotal += l.sku.product.price * l.qty;
        boolean free = str(option, "value").equals("1") && subtotal >= cat.number("freeShippingFrom");
        return free ? 0 : option.getAsJsonArray("price").get(zone).getAsDouble();
    }

    private static String eta(JsonObject option, int zone) {
        return "Até " + option.getAsJsonArray("days").get(zone).getAsInt() + " dias úteis";
    }

    Totals totals(Cart cart, int zone) {
        Totals t = new Totals();
        for (Line l : cart.lines) {
            Product p = l.sku.product;
            t.products += p.price * l.qty;
            t.original += p.original * l.qty;
            for (JsonElement promo : cat.data.getAsJsonArray("stampPromotions")) {
                JsonObject o = promo.getAsJsonObject();
                if (p.stamps.contains(str(o, "tag")) && o.has("take")) {
                    t.stamps += (l.qty / o.get("take").getAsInt()) * (o.get("take").getAsInt() - o.get("pay").getAsInt()) * p.price;
                }
            }
            if (l.gift) t.gift += cat.number("giftWrapPrice");
        }
        if (cart.coupon != null) t.coupon = (t.products - t.stamps) * coupon(cart.coupon).get("percent").getAsDouble() / 100;
        if (zone >= 0) {
            for (Map.Entry<String, List<Line>> g : bySeller(cart).entrySet()) {
                double price = optionPrice(chosenOption(cart, g.getKey()), zone, g.getValue());
                t.shipping += price;
                t.ncardShipping += price / 2;
            }
        }
        return t;
    }

    private double ncardSaving(Totals t) {
        return t.discounted() * cat.number("ncardDiscountPercent") / 100 + (t.shipping - t.ncardShipping);
    }

    private JsonObject productCart(Line l) {
        Sku k = l.sku;
        JsonObject o = cat.summary(k);
        JsonArray attributes = new JsonArray();
        for (JsonElement a : cat.attributes(k)) {
            JsonArray selected = new JsonArray();
            for (JsonElement item : a.getAsJsonObject().getAsJsonArray("items")) {
                if (item.getAsJsonObject().get("selected").getAsBoolean()) selected.add(item);
            }
            a.getAsJsonObject().add("items", selected);
            attributes.add(a);
        }
        o.add("attributes", attributes);
        JsonArray hidden = o.getAsJsonArray("hidden_fields");
        hidden.add(obj("name", "commerceItemId", "value", l.id));
        hidden.add(obj("name", "sigId", "value", "sg" + l.id.substring(2)));
        hidden.add(obj("name", "relationshipId", "value", "rl" + l.id.substring(2)));
        o.add("price", cat.price(k.product, l.qty));
        o.addProperty("amount", l.qty);
        o.addProperty("reference", l.id);
        o.addProperty("thumb", Catalogue.img(k.product.imageName(k.colorIndex), 100, 100));
        o.addProperty("giftWrap", l.gift);
        o.addProperty("is_gift", l.gift);
        o.addProperty("gift_price", brl(cat.number("giftWrapPrice")));
        return o;
    }

    private List<Object> cartShippings(Cart cart, int zone) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Line>> g : bySeller(cart).entrySet()) {
            JsonObject option = chosenOption(cart, g.getKey());
            list.add(obj("sellerId", g.getKey(), "seller", str(cat.sellers.get(g.getKey()), "name"),
                    "price", brl(optionPrice(option, zone, g.getValue())), "eta", eta(option, zone)));
        }
        return list;
    }

    private JsonObject totalPrice(Totals t, double total) {
        double saving = t.original - t.discounted();
        return obj("actual_price", brl(total), "original_price", saving > 0 ? brl(t.original + t.gift + t.shipping) : null,
                "saving", saving > 0 ? brl(saving) : null, "payment_condition", cat.paymentCondition(total, false));
    }

    JsonObject cart(Call c) {
        Cart cart = c.session().cart();
        int zone = cart.cep == null ? -1 : zone(cart.cep);
        Totals t = totals(cart, zone);
        List<Object> products = new ArrayList<>();
        for (Line l : cart.lines) products.add(productCart(l));
        double ncardTotal = t.total() - ncardSaving(t);
        return obj("products", products, "total", totalPrice(t, t.total()),
                "ncard", obj("actual_price", brl(ncardTotal), "payment_condition", cat.paymentCondition(ncardTotal, true)),
                "discount", brl(t.stamps + t.coupon),
                "postalCode", cart.cep == null ? null : cep(cart.cep),
                "shippings", zone < 0 ? null : cartShippings(cart, zone));
    }

    JsonObject addToCart(Call c) {
        Product p = cat.product(c.param("productId"));
        if (p == null) throw new Fail("Produto não encontrado.");
        Sku k = choose(p, c);
        addLine(c.session().cart(), k);
        Cart cart = c.session().cart();
        Totals t = totals(cart, -1);
        int count = 0;
        List<Object> items = new ArrayList<>();
        for (Line l : cart.lines) {
            count += l.qty;
            items.add(new JsonObject());
        }
        return obj("total", count, "items", items, "last_added", cat.summary(k),
                "subtotal", brl(t.discounted()), "payment_condition", cat.paymentCondition(t.discounted(), false));
    }

    /** The SKU a request names: colour or else flavour, size or else volume, and skuId. */
    Sku choose(Product p, Call c) {
        String color = empty(c.param("color")) ? c.param("flavor") : c.param("color");
        String size = empty(c.param("size")) ? c.param("volume") : c.param("size");
        return cat.choose(p, color, size, c.param("skuId"));
    }

    private void addLine(Cart cart, Sku k) {
        if (!k.complete()) throw new Fail(k.product.sizeType == Attribute.TYPE_VOLUME ? "Selecione o volume." : "Selecione o tamanho.");
        Line line = null;
        for (Line l : cart.lines) if (l.sku.id().equals(k.id())) line = l;
        if ((line == null ? 0 : line.qty) + 1 > k.stock()) throw new Fail("Produto indisponível no momento.");
        if (line == null) cart.lines.add(line(k));
        else line.qty++;
    }

    JsonObject updateCart(Call c) {
        Cart cart = c.session().cart();
        Line line = null;
        for (Line l : cart.lines) if (l.id.equals(c.param("commerceItemId"))) line = l;
        if (line == null) throw new Fail("Item não encontrado no carrinho.");
        String type = String.valueOf(c.param("type"));
        if (type.equals("increase") || type.equals("decrease")) {
            int qty = Catalogue.parseInt(c.param("quantity"), 0);
            if (qty < 1) throw new Fail("Quantidade inválida.");
            if (qty > line.sku.stock()) throw new Fail("Temos só " + line.sku.stock() + " unidades deste produto.");
            line.qty = qty;
        } else if (type.equals("gift")) {
            line.gift = c.param("gift-wrap") != null;
        } else if (type.equals("remove")) {
            cart.lines.remove(line);
        } else {
            throw new Fail("Operação inválida.");
        }
        return cart(c);
    }

    JsonObject calcShipping(Call c) {
        String zip = digits(c.param("cep-first-input")) + digits(c.param("cep-second-input"));
        if (zip.length() != 8) throw new Fail("Informe um CEP válido.");
        int zone = zone(zip);
        Cart cart = c.session().cart();
        if (cart.lines.isEmpty()) throw new Fail("Seu carrinho está vazio.");
        cart.cep = zip;
        Totals t = totals(cart, zone);
        List<Object> shippings = cartShippings(cart, zone);
        JsonObject first = (JsonObject) shippings.get(0);
        return obj("multiple", shippings.size() > 1,
                "multiple_message", shippings.size() > 1 ? "Seu pedido chega em " + shippings.size() + " entregas, uma por vendedor." : "",
                "discount", brl(t.stamps + t.coupon), "zipCode", cep(zip), "calculate", true,
                "shipping_seller", str(first, "seller"), "shipping_price", brl(t.shipping), "shipping_time", str(first, "eta"),
                "shippings", shippings, "total", totalPrice(t, t.total()));
    }

    // ------------------------------------------------------------------ wish list

    private JsonObject wishlistJson(User u) {
        List<Object> items = new ArrayList<>();
        for (Line l : u.wishlist) {
            Sku k = l.sku;
            JsonObject s = cat.summary(k);
            items.add(obj("giftId", l.id, "productId", k.product.id, "skuId", k.id(), "name", k.product.name, "url", str(s, "url"),
                    "price", s.get("price"), "image", s.get("image"), "rating", cat.rating(k.product), "seller", s.get("seller"),
                    "color", k.product.colorType == Attribute.TYPE_COLOR ? k.color() : null, "flavor", k.product.colorType == Attribute.TYPE_FLAVOR ? k.color() : null,
                    "volume", k.product.sizeType == Attribute.TYPE_VOLUME ? k.size() : null));
        }
        return obj("giftItems", items);
    }

    JsonObject wishlist(Call c) {
        return wishlistJson(user(c));
    }

    JsonObject addToWishlist(Call c) {
        User u = c.session().user;
        if (u == null) throw new Fail("Entre na sua conta para guardar produtos na lista de desejos.");
        Product p = cat.product(c.param("id"));
        if (p == null) throw new Fail("Produto não encontrado.");
        Sku k = cat.choose(p, null, null, null);
        for (int col = 0; col < p.colors.size(); col++) {
            for (int s = -1; s < Math.max(1, p.sizes.size()); s++) {
                Sku candidate = new Sku(p, col, s);
                if (candidate.code().equals(c.param("sku"))) k = candidate;
            }
        }
        for (Line l : u.wishlist) if (l.sku.id().equals(k.id())) return wishlistJson(u);
        u.wishlist.add(line(k));
        return wishlistJson(u);
    }

    private Line wishlistItem(User u, Call c) {
        for (Line l : u.wishlist) {
            if (l.id.equals(c.param("giftItemId")) || (empty(c.param("giftItemId")) && l.sku.id().equals(c.param("skuId")))) return l;
        }
        throw new Fail("Produto não encontrado na lista de desejos.");
    }

    JsonObject removeFromWishlist(Call c) {
        User u = user(c);
        u.wishlist.remove(wishlistItem(u, c));
        return wishlistJson(u);
    }

    JsonObject addToCartFromWishlist(Call c) {
        User u = user(c);
        Line item = wishlistItem(u, c);
        addLine(u.cart, item.sku);
        u.wishlist.remove(item);
        return wishlistJson(u);
    }

    String notifyMe(Call c) {
        String name = c.param("tell-me-name"), email = c.param("email");
        if (empty(name)) throw new Fail("Informe seu nome.");
        if (!Utils.isValidEmailAddress(email)) throw new Fail("Informe um e-mail válido.");
        if (cat.product(c.param("productId")) == null) throw new Fail("Produto não encontrado.");
        return "Pronto, " + name.trim() + "! Avisaremos em " + email.trim() + " quando o produto chegar.";
    }

    // ------------------------------------------------------------------ checkout

    private JsonObject coupon(String code) {
        for (JsonElement o : cat.data.getAsJsonArray("coupons")) {
            if (str(o, "code").equalsIgnoreCase(code.trim())) return o.getAsJsonObject();
        }
        return null;
    }

    private Address deliveryAddress(User u, Cart cart) {
        if (u.addresses.isEmpty()) throw new Fail("Cadastre um endereço de entrega.");
        for (Address a : u.addresses) if (a.id.equals(cart.addressId)) return a;
        return u.addresses.get(0);
    }

    /** The next five working days from the option's delivery time on. */
    private static List<String> scheduleDates(int days) {
        List<String> dates = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        while (dates.size() < 5) {
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) dates.add(date(day, "dd/MM/yyyy"));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    private JsonObject shippingOption(JsonObject option, boolean selected, String[] choice, int zone, List<Line> group) {
        double price = optionPrice(option, zone, group);
        JsonObject schedule = null;
        if (option.has("scheduled")) {
            int days = option.getAsJsonArray("days").get(zone).getAsInt();
            List<String> dates = scheduleDates(days);
            List<Object> mobileDates = new ArrayList<>(), shifts = new ArrayList<>();
            String date = selected && choice != null && choice[1] != null ? choice[1] : dates.get(0);
            for (String d : dates) mobileDates.add(obj("value", d, "selected", d.equals(date)));
            JsonArray shiftList = cat.data.getAsJsonArray("deliveryShifts");
            String shift = selected && choice != null && choice[2] != null ? choice[2] : str(shiftList.get(0), "value");
            for (JsonElement s : shiftList) shifts.add(obj("name", str(s, "name"), "value", str(s, "value"), "selected", str(s, "value").equals(shift)));
            schedule = obj("dates", dates, "mobileDates", mobileDates, "shifts", shifts);
        }
        return obj("value", str(option, "value"), "name", str(option, "name"), "price", brl(price), "ncard_price", brl(price / 2),
                "eta", schedule != null ? "Entrega agendada a partir de " + scheduleDates(option.getAsJsonArray("days").get(zone).getAsInt()).get(0) : eta(option, zone),
                "selected", selected, "schedule", schedule);
    }

    private static List<Object> installments(Catalogue cat, double total, boolean ncard) {
        List<Object> list = new ArrayList<>();
        int max = cat.installments(total, ncard);
        for (int n = 1; n <= max; n++) {
            list.add(obj("name", n == 1 ? "1x de " + brl(total) + " (à vista)" : n + "x de " + brl(total / n) + " sem juros", "value", String.valueOf(n)));
        }
        return list;
    }

    private JsonObject payment(User u) {
        Cart cart = u.cart;
        if (cart.lines.isEmpty()) throw new Fail("Seu carrinho está vazio.");
        Address a = deliveryAddress(u, cart);
        int zone = zone(a.zip);
        List<Object> shippings = new ArrayList<>();
        for (Map.Entry<String, List<Line>> g : bySeller(cart).entrySet()) {
            List<Object> items = new ArrayList<>(), options = new ArrayList<>();
            for (Line l : g.getValue()) {
                Product p = l.sku.product;
                double ncard = cat.ncardPrice(p.price * l.qty);
                items.add(obj("name", p.name, "thumb", Catalogue.img(p.imageName(l.sku.colorIndex), 100, 100),
                        "promo_label", p.stamps.isEmpty() ? null : p.stamps.get(0),
                        "price", brl(p.price * l.qty), "ncard_price", brl(ncard)));
            }
            JsonObject chosen = chosenOption(cart, g.getKey());
            for (JsonObject option : sellerOptions(g.getKey())) {
                options.add(shippingOption(option, option == chosen, cart.choices.get(g.getKey()), zone, g.getValue()));
            }
            shippings.add(obj("sellerId", g.getKey(), "shippingSeller", str(cat.sellers.get(g.getKey()), "name"),
                    "shippingItems", items, "shippingOptions", options));
        }
        Totals t = totals(cart, zone);
        double ncardTotal = t.total() - ncardSaving(t);
        JsonObject summary = obj("total", brl(t.total()), "ncard_total", brl(ncardTotal),
                "shipping_price", brl(t.shipping), "ncard_shipping_price", brl(t.ncardShipping),
                "multiplus_points", Catalogue.points(t.discounted()), "ncard_multiplus_points", 2 * Catalogue.points(t.discounted()),
                "delivery_address", addressJson(a, a == u.addresses.get(0)), "order_items", new JsonArray(),
                "gift_pack_price", t.gift > 0 ? brl(t.gift) : null, "discount_value", t.stamps > 0 ? brl(t.stamps) : null,
                "cupon_discount_value", t.coupon > 0 ? brl(t.coupon) : null, "ncard_saving", brl(ncardSaving(t)));
        return obj("shippings", shippings, "boleto", obj("disclaimer", str(cat.data, "boletoDisclaimer")),
                "coupon", cart.coupon == null ? null : obj("code", cart.coupon.toUpperCase()), "summary", summary,
                "creditcard_installment", installments(cat, t.total(), false), "ncard_installment", installments(cat, ncardTotal, true),
                "one_click_show_cvv", true, "showPromoOptIn", true);
    }

    JsonObject payment(Call c) {
        return payment(user(c));
    }

    JsonObject useCoupon(Call c) {
        User u = user(c);
        String code = c.param("code");
        if (empty(code)) throw new Fail("Informe o código do cupom.");
        if (coupon(code) == null) throw new Fail("Cupom inválido ou expirado.");
        u.cart.coupon = code.trim();
        return payment(u);
    }

    /** Records the freight choice for one seller, or for every seller that offers it when seller is null. */
    JsonObject changeShipping(Call c) {
        User u = user(c);
        chooseShipping(u, c.param("frete"), c.param("seller"), c.param("deliveryDate"), c.param("deliveryShift"));
        return payment(u);
    }

    private void chooseShipping(User u, String value, String seller, String date, String shift) {
        Cart cart = u.cart;
        int zone = zone(deliveryAddress(u, cart).zip);
        boolean applied = false;
        for (String s : bySeller(cart).keySet()) {
            if (seller != null && !seller.equals(s)) continue;
            for (JsonObject option : sellerOptions(s)) {
                if (!str(option, "value").equals(value)) continue;
                if (option.has("scheduled")) {
                    List<String> dates = scheduleDates(option.getAsJsonArray("days").get(zone).getAsInt());
                    boolean knownShift = false;
                    for (JsonElement sh : cat.data.getAsJsonArray("deliveryShifts")) knownShift |= str(sh, "value").equals(shift);
                    if (!dates.contains(date) || !knownShift) throw new Fail("Escolha uma data e um período de entrega disponíveis.");
                }
                cart.choices.put(s, new String[]{value, option.has("scheduled") ? date : null, option.has("scheduled") ? shift : null});
                applied = true;
            }
        }
        if (!applied) throw new Fail("Opção de entrega indisponível.");
    }

    JsonObject changeAddress(Call c) {
        User u = user(c);
        u.cart.addressId = ownAddress(u, c.param("addressId")).id;
        return payment(u);
    }

    JsonObject confirm(Call c) {
        User u = user(c);
        Cart cart = u.cart;
        if (!empty(c.param("addressId"))) cart.addressId = ownAddress(u, c.param("addressId")).id;
        if (!empty(c.param("frete"))) chooseShipping(u, c.param("frete"), null, c.param("deliveryDate"), c.param("deliveryShift"));
        payment(u);
        Totals t = totals(cart, zone(deliveryAddress(u, cart).zip));
        String type = c.param("paymentType"), label;
        if ("boleto".equals(type)) {
            for (String s : bySeller(cart).keySet()) {
                JsonObject option = chosenOption(cart, s);
                if (option.has("noBoleto")) throw new Fail("O boleto não está disponível para a entrega " + str(option, "name") + ".");
            }
            label = null;
        } else if ("creditCard".equals(type)) {
            String number, cvv = digits(c.param("ccv-single"));
            if (!empty(c.param("cc-number"))) {
                String[] card = null;
                for (String[] saved : u.cards) if (saved[0].equals(c.param("cc-number"))) card = saved;
                if (card == null) throw new Fail("Cartão não encontrado.");
                number = card[1];
            } else {
                number = digits(c.param("card-single"));
                if (!Utils.validateCreditCard(number)) throw new Fail("Número do cartão inválido.");
                if (empty(c.param("name-single"))) throw new Fail("Informe o nome impresso no cartão.");
                // the app sends "MM/YYYY"; its own check takes "MM/YY"
                String expiry = String.valueOf(c.param("date-until-single")).trim().replaceFirst("^(\\d{2})/(20)?(\\d{2})$", "$1/$3");
                if (!Utils.validateExpiration(expiry)) throw new Fail("Data de validade do cartão inválida.");
                if ("true".equals(c.param("one-click-status"))) u.cards.add(card(number, c.param("name-single").trim(), expiry.replace("/", "/20")));
            }
            if (cvv.length() < 3 || cvv.length() > 4) throw new Fail("Código de segurança inválido.");
            boolean ncard = flag(number).equals("NCard");
            double total = ncard ? t.total() - ncardSaving(t) : t.total();
            int n = Catalogue.parseInt(c.param("installments-single"), 0);
            if (n < 1 || n > cat.installments(total, ncard)) throw new Fail("Número de parcelas inválido.");
            label = "CARTÃO DE CRÉDITO " + flag(number).toUpperCase() + " EM " + n + "X";
        } else {
            throw new Fail("Escolha a forma de pagamento.");
        }
        Order order = placeOrder(u, cart, deliveryAddress(u, cart), type, label, Calendar.getInstance(), false);
        u.cart = new Cart();
        u.cart.addressId = cart.addressId;
        List<Object> messages = Arrays.asList("Você ganhou " + order.points + " pontos Multiplus com esta compra.",
                "Os pontos são creditados no CPF " + u.cpf + " em até 30 dias.",
                "Consulte seu saldo em www.pontosmultiplus.com.br. Saiba mais");
        return obj("id", order.id, "total", order.json.get("total"),
                "payments", Arrays.asList(obj("label", label == null ? "BOLETO BANCÁRIO" : label, "boletoNumber", order.boleto)),
                "multiplus_info", obj("multiplus_points", order.points, "multiplusExchanceFlag", true, "multiplus_messages", messages));
    }

    private static JsonObject status(int id, String text, Calendar when, int addHours) {
        Calendar c = (Calendar) when.clone();
        c.add(Calendar.HOUR_OF_DAY, addHours);
        return obj("id", String.valueOf(id), "status", text, "time", date(c, "dd/MM/yyyy HH:mm:ss"));
    }

    private Order placeOrder(User u, Cart cart, Address a, String type, String cardLabel, Calendar when, boolean delivered) {
        int zone = zone(a.zip);
        Totals t = totals(cart, zone);
        Order order = new Order();
        order.id = String.valueOf(orderSeq++);
        order.points = Catalogue.points(t.discounted());
        boolean boleto = "boleto".equals(type);
        double total = cardLabel != null && cardLabel.contains("NCARD") ? t.total() - ncardSaving(t) : t.total();
        if (boleto) order.boleto = "23793.38128 60" + order.id.substring(1) + ".000003 " + String.format("%011d", Math.round(total * 100));
        // A new order waits for its payment: a boleto to be paid, a card payment to be reviewed (12).
        JsonObject current = delivered ? status(16, "ENTREGA EFETUADA", when, 120)
                : boleto ? status(10, "PEDIDO REALIZADO", when, 0) : status(12, "PAGAMENTO NÃO CONFIRMADO", when, 0);
        JsonObject progress = obj("creation", status(10, "PEDIDO REALIZADO", when, 0),
                "payment", delivered ? status(31, "PAGAMENTO CONFIRMADO", when, 1) : null,
                "delivery", delivered ? status(42, "ENVIADO PARA TRANSPORTADORA", when, 24) : null,
                "finish", delivered ? status(40, "ENTREGA EFETUADA", when, 120) : null);
        List<Object> products = new ArrayList<>();
        for (Line l : cart.lines) {
            Sku k = l.sku;
            products.add(obj("name", k.product.name, "url", k.product.url() + "?skuId=" + k.id(), "amount", l.qty, "quantity", l.qty,
                    "thumb", Catalogue.img(k.product.imageName(k.colorIndex), 100, 100),
                    "price", obj("unit_price", brl(k.product.price), "subtotal", brl(k.product.price * l.qty)),
                    "primary_label", k.product.colorType == Attribute.TYPE_FLAVOR ? "Sabor" : "Cor", "primary_value", k.color(),
                    "secondary_label", k.size() == null ? null : k.product.sizeType == Attribute.TYPE_VOLUME ? "Volume" : "Tamanho", "secondary_value", k.size(),
                    "is_gift", l.gift, "gift_price", l.gift ? brl(cat.number("giftWrapPrice")) : null,
                    "seller", cat.seller(k.product.seller), "status", progress,
                    "trackingUrl", delivered ? Catalogue.BASE + "/rastreio.jsp?orderId=" + order.id : null));
        }
        order.json = obj("id", order.id, "submitted_date", date(when, "dd/MM/yyyy HH:mm"), "orderStatus", current,
                "payment_type", boleto ? "Boleto Bancário" : "Cartão de Crédito",
                "shipping_address", addressJson(a, a == u.addresses.get(0)), "products", products, "shippings", cartShippings(cart, zone),
                "giftCertificateTotal", t.coupon > 0 ? brl(t.coupon) : null,
                "discount", t.stamps > 0 ? brl(t.stamps) : null, "total", brl(total));
        u.orders.add(0, order);
        return order;
    }

    JsonObject orders(Call c) {
        User u = user(c);
        int max = Catalogue.parseInt(c.param("numOrders"), -1);
        String filter = c.param("filterVal");
        List<Object> list = new ArrayList<>();
        for (Order o : u.orders) {
            boolean all = empty(filter) || filter.equals("all");
            if ((all || str(o.json.get("orderStatus"), "id").equals(filter)) && (max <= 0 || list.size() < max)) list.add(o.json);
        }
        return obj("orders", list);
    }

    Order order(String id) {
        for (User u : users) for (Order o : u.orders) if (o.id.equals(id)) return o;
        return null;
    }

    String sendMultiplusPoints(Call c) {
        User u = user(c);
        Order order = null;
        for (Order o : u.orders) if (o.id.equals(c.param("orderId"))) order = o;
        if (order == null) throw new Fail("Pedido não encontrado.");
        if (order.pointsSent) throw new Fail("Os pontos Multiplus deste pedido já foram enviados.");
        if (Catalogue.parseInt(c.param("multiplus_points"), -1) != order.points) throw new Fail("A pontuação não confere com a do pedido.");
        order.pointsSent = true;
        return "Pronto! " + order.points + " pontos Multiplus foram enviados para o CPF " + u.cpf + ".";
    }
}
