// Stands in for the shop's web server (127.0.0.1:8089, the app's default_http/https/ws): every path the app calls, answered from catalogue.json and in-memory state.
package br.com.telvania.backend;

import br.com.telvania.api.Api;
import br.com.telvania.api.model.ResponseVO;
import br.com.telvania.api.model.address.AddressSaveResponse;
import br.com.telvania.api.model.address.AddressesResponse;
import br.com.telvania.api.model.address.CEPResponse;
import br.com.telvania.api.model.cart.AddToCartResponse;
import br.com.telvania.api.model.cart.CalcShippingResponse;
import br.com.telvania.api.model.cart.CartResponse;
import br.com.telvania.api.model.checkout.ConfirmCheckoutResponse;
import br.com.telvania.api.model.checkout.MultiplusResponse;
import br.com.telvania.api.model.checkout.PaymentResponse;
import br.com.telvania.api.model.dailyoffer.DailyOfferProductResponse;
import br.com.telvania.api.model.departments.DepartmentsResponse;
import br.com.telvania.api.model.dynamicHome.DynamicHomeResponse;
import br.com.telvania.api.model.home.HomeResponse;
import br.com.telvania.api.model.jsonsettings.JsonSettingsResponse;
import br.com.telvania.api.model.myaccount.ChangeEmailResponse;
import br.com.telvania.api.model.myaccount.ChangePasswordResponse;
import br.com.telvania.api.model.myaccount.ForgotPasswordResponse;
import br.com.telvania.api.model.order.OrderResponse;
import br.com.telvania.api.model.product.NotifyMeResponse;
import br.com.telvania.api.model.product.ProductDetailResponse;
import br.com.telvania.api.model.product.ReviewListResponse;
import br.com.telvania.api.model.product.SnapshotResponse;
import br.com.telvania.api.model.promotion.PromotionResponse;
import br.com.telvania.api.model.register.RegisterResponse;
import br.com.telvania.api.model.search.SearchResponse;
import br.com.telvania.api.model.search.SuggestionResponse;
import br.com.telvania.api.model.stampspromo.StampPromotionResponse;
import br.com.telvania.api.model.user.SignOutResponse;
import br.com.telvania.api.model.user.UserResponse;
import br.com.telvania.api.model.wishlist.WishListResponse;
import br.com.telvania.backend.Catalogue.Product;
import br.com.telvania.backend.Shop.Fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class BackendStandIn {

    private static HttpServer server;
    private static ExecutorService pool;
    private static Catalogue catalogue;
    private static Shop shop;
    /** Issued OAuth tokens and when each stops being valid. */
    private static final Map<String, Long> tokens = new HashMap<>();
    private static final Map<String, byte[]> images = new HashMap<>();

    private BackendStandIn() {
    }

    /** Starts the server with fresh data; returns once it listens. Does nothing while it already runs. */
    public static synchronized void start() {
        if (server != null) return;
        catalogue = Catalogue.load();
        shop = new Shop(catalogue);
        tokens.clear();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot listen on 127.0.0.1:8089", e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", BackendStandIn::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    /** A copy of the bodies POST /etpush/registration has received since the start. */
    public static List<String> pushRegistrations() {
        synchronized (shop) {
            return new ArrayList<>(shop.pushRegistrations);
        }
    }

    /** Runs the stand-in alone until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Backend stand-in listening on " + Catalogue.BASE + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ requests

    /** One request: path, query and form parameters, cookies, and the session they name. */
    static final class Req implements Shop.Call {
        final HttpExchange ex;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        String body = "";
        Shop.Session session;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            path = ex.getRequestURI().getRawPath();
            parse(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) parse(body);
        }

        private void parse(String query) throws IOException {
            if (query == null) return;
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String cookie(String name) {
            List<String> headers = ex.getRequestHeaders().get("Cookie");
            if (headers == null) return null;
            for (String header : headers) {
                for (String pair : header.split(";")) {
                    String[] kv = pair.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) return kv[1];
                }
            }
            return null;
        }

        @Override
        public String param(String name) {
            return params.get(name);
        }

        /** The session the JSESSIONID cookie names, or null. */
        private Shop.Session current() {
            if (session == null) {
                String id = cookie("JSESSIONID");
                session = id == null ? null : shop.sessions.get(id);
            }
            return session;
        }

        @Override
        public Shop.Session session() {
            return current() != null ? session : switchTo(null);
        }

        @Override
        public Shop.Session switchTo(Shop.User user) {
            session = shop.newSession(user, current());
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session.id + "; Path=/; HttpOnly");
            return session;
        }
    }

    private static final class Answer {
        int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Answer json(int status, String json) {
        return new Answer(status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** A service answer in the app's envelope, written through the app's own response class and Gson. */
    private static Answer vo(Class<? extends ResponseVO<?>> type, Object value) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("isSuccess", true);
        envelope.add("value", value instanceof String ? new JsonPrimitive((String) value) : (JsonElement) value);
        return json(200, Api.GSON.toJson(Api.GSON.fromJson(envelope, type)));
    }

    /** A whole answer written through the app's own class. */
    private static Answer direct(Class<?> type, JsonElement body) {
        return json(200, Api.GSON.toJson(Api.GSON.fromJson(body, type)));
    }

    private static Answer html(String title, String content) {
        String page = "<!DOCTYPE html><html lang=\"pt-BR\"><head><meta charset=\"utf-8\"><title>" + title
                + "</title><meta name=\"viewport\" content=\"width=device-width\"></head><body><h1>" + title + "</h1>" + content + "</body></html>";
        return new Answer(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            Req r = new Req(ex);
            synchronized (shop) {
                answer = waitingRoom(r);
                if (answer == null) {
                    try {
                        answer = route(r);
                    } catch (Fail f) {
                        JsonObject envelope = new JsonObject();
                        envelope.addProperty("isSuccess", false);
                        envelope.addProperty("message", f.getMessage());
                        if (f.value != null) envelope.add("value", f.value);
                        answer = json(200, Api.GSON.toJson(envelope));
                    }
                }
            }
        } catch (Exception e) {
            answer = json(500, "{\"error\":" + new JsonPrimitive(String.valueOf(e)) + "}");
        }
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        ex.getResponseHeaders().set("Date", date.format(new Date()));
        ex.getResponseHeaders().set("Content-Type", answer.type);
        ex.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer.body);
        }
    }

    /**
     * The visitor waiting room of the catalogue's queued campaign: a visitor without cart items
     * (X-NS-hasCartItems false) who asks for a page of that campaign waits the given seconds,
     * answered meanwhile with 503 and the waiting-room cache key the app recognises.
     */
    private static Answer waitingRoom(Req r) {
        JsonObject room = catalogue.data.getAsJsonObject("waitingRoom");
        if (!Catalogue.str(room, "campaign").equals(r.param("campaign")) || "true".equals(r.header("X-NS-hasCartItems"))) return null;
        Shop.Session s = r.session();
        int seconds = room.get("seconds").getAsInt();
        if (s.admittedAt == 0) s.admittedAt = System.currentTimeMillis() + seconds * 1000L;
        if (System.currentTimeMillis() >= s.admittedAt) return null;
        r.ex.getResponseHeaders().add("Set-Cookie", "akavpwr_vpappns=" + s.id + "; Max-Age=" + seconds + "; Path=/");
        r.ex.getResponseHeaders().set("X-Cache-Key", "/vpwaitingroom.html");
        Answer page = html("Sala de espera", "<p>Muita gente está visitando a loja agora. Aguarde um instante: você entra em seguida.</p>");
        page.status = 503;
        return page;
    }

    private static Answer notFound(Req r) {
        return json(404, "{\"error\":" + new JsonPrimitive("Não encontrado: " + r.path) + "}");
    }

    private static Answer route(Req r) {
        String path = r.path;
        String[] segments = path.split("/");
        if (path.startsWith("/img/")) return image(r);
        if (path.startsWith("/produto/")) return product(r, catalogue.productOf(path), false);
        if (path.equals("/jsonSearch") || path.equals("/busca") || path.startsWith("/departamento/")
                || path.startsWith("/categoria/") || path.startsWith("/promocao/")) {
            return vo(SearchResponse.class, catalogue.search(path, r.params));
        }
        if (path.startsWith("/rest/ns-reviews/api/reviews/")) return reviews(r, segments);
        switch (path) {
            case "/rest/security/oauth/token":
                return token(r);
            case "/featureProducts":
                return vo(HomeResponse.class, catalogue.home());
            case "/promoapp":
                return vo(PromotionResponse.class, catalogue.promotions());
            case "/settings_json.txt":
                return direct(JsonSettingsResponse.class, catalogue.data.get("settings"));
            case "/typeahead-app":
                return vo(SuggestionResponse.class, catalogue.suggestions(String.valueOf(r.param("Ntt"))));
            case "/offers/ns_DailyOffer_Prod.json":
                return vo(DailyOfferProductResponse.class, catalogue.dailyOffer());
            case "/services/get-departments.jsp":
                return vo(DepartmentsResponse.class, catalogue.departments());
            case "/services/dynamic-home.jsp": {
                JsonObject page = catalogue.dynamicHome(String.valueOf(r.param("department")));
                if (page == null) throw new Fail("Página não encontrada.");
                return vo(DynamicHomeResponse.class, page);
            }
            case "/services/stamp-promotions.jsp":
                return direct(StampPromotionResponse.class, Catalogue.obj("isSuccess", true,
                        "value", Catalogue.obj("promos", catalogue.data.get("stampPromotions"))));
            case "/services/get-complete-product-vo.jsp":
            case "/services/get-mini-product-vo.jsp":
                return product(r, catalogue.product(r.param("productId")), path.contains("mini"));
            case "/services/relationship-center-questions.jsp":
                return json(200, Api.GSON.toJson(Catalogue.obj("isSuccess", true, "value", catalogue.faq())));
            case "/services/relationship-center-topic.jsp": {
                JsonObject topic = catalogue.faqTopic(String.valueOf(r.param("id")));
                if (topic == null) throw new Fail("Tópico não encontrado.");
                return json(200, Api.GSON.toJson(Catalogue.obj("isSuccess", true, "value", topic)));
            }
            case "/services/login.jsp":
                return vo(UserResponse.class, shop.signIn(r));
            case "/services/logout.jsp":
                return vo(SignOutResponse.class, shop.signOut(r));
            case "/services/get-user-data.jsp":
                return vo(UserResponse.class, shop.userData(r));
            case "/services/forgot-password.jsp":
                return vo(ForgotPasswordResponse.class, shop.forgotPassword(r));
            case "/services/register.jsp":
                return vo(RegisterResponse.class, shop.register(r));
            case "/services/update-password.jsp":
                return vo(ChangePasswordResponse.class, shop.updatePassword(r));
            case "/services/update-user-data.jsp":
                return vo(UserResponse.class, shop.updateUserData(r));
            case "/services/update-email.jsp":
                return vo(ChangeEmailResponse.class, shop.updateEmail(r));
            case "/services/cart.jsp":
                return vo(CartResponse.class, shop.cart(r));
            case "/services/add-to-cart.jsp":
                return vo(AddToCartResponse.class, shop.addToCart(r));
            case "/services/update-cart.jsp":
                return vo(CartResponse.class, shop.updateCart(r));
            case "/services/calculate-shipping.jsp":
            case "/services/calculate-mkp-shipping.jsp":
                return vo(CalcShippingResponse.class, shop.calcShipping(r));
            case "/services/get-cep.jsp":
                return vo(CEPResponse.class, shop.cep(r));
            case "/services/wishlist.jsp":
                return vo(WishListResponse.class, shop.wishlist(r));
            case "/services/addToWishlist.jsp":
                return vo(WishListResponse.class, shop.addToWishlist(r));
            case "/services/removeFromWishlist.jsp":
                return vo(WishListResponse.class, shop.removeFromWishlist(r));
            case "/services/addToCartFromWishlist.jsp":
                return vo(WishListResponse.class, shop.addToCartFromWishlist(r));
            case "/inc/avise-me.jsp":
                return vo(NotifyMeResponse.class, shop.notifyMe(r));
            case "/services/get-addresses.jsp":
                return vo(AddressesResponse.class, shop.addresses(r));
            case "/services/register-address.jsp":
                return vo(AddressSaveResponse.class, shop.saveAddress(r));
            case "/services/payment.jsp":
                return vo(PaymentResponse.class, shop.payment(r));
            case "/services/coupon.jsp":
                return vo(PaymentResponse.class, shop.useCoupon(r));
            case "/services/shippingChanged.jsp":
            case "/services/shippingMkpChanged.jsp":
                return vo(PaymentResponse.class, shop.changeShipping(r));
            case "/services/shippingAddressChanged.jsp":
                return vo(PaymentResponse.class, shop.changeAddress(r));
            case "/services/confirm.jsp":
                return vo(ConfirmCheckoutResponse.class, shop.confirm(r));
            case "/services/order.jsp":
                return vo(OrderResponse.class, shop.orders(r));
            case "/services/sendMultiplusPointsService.jsp":
                return vo(MultiplusResponse.class, shop.sendMultiplusPoints(r));
            case "/etpush/registration":
                if (!r.ex.getRequestMethod().equals("POST")) return notFound(r);
                shop.pushRegistrations.add(r.body);
                return json(201, "{\"registered\":true}");
            case "/atendimento/chat":
                return chat(r);
            case "/checkout/boletoPopup.jsp": {
                Shop.Order order = shop.order(String.valueOf(r.param("orderId")));
                if (order == null || order.boleto == null) return notFound(r);
                return html("Boleto do pedido " + order.id, "<p>Valor: " + escape(Catalogue.str(order.json, "total"))
                        + "</p><p>Linha digitável:</p><pre>" + order.boleto + "</pre>");
            }
            case "/rastreio.jsp": {
                Shop.Order order = shop.order(String.valueOf(r.param("orderId")));
                if (order == null) return notFound(r);
                StringBuilder steps = new StringBuilder("<ul>");
                JsonObject progress = order.json.getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonObject("status");
                for (Map.Entry<String, JsonElement> step : progress.entrySet()) {
                    steps.append("<li>").append(Catalogue.str(step.getValue(), "time")).append(" ").append(escape(Catalogue.str(step.getValue(), "status"))).append("</li>");
                }
                return html("Entrega do pedido " + order.id, steps + "</ul>");
            }
            case "/cartao-loja/registro.jsp":
                return html("Cartão NCard", "<p>Peça o seu NCard: 5% de desconto nos produtos, metade do frete e até 12 parcelas sem juros.</p>"
                        + "<form><label>CPF <input name=\"cpf\"></label><button>Pedir meu cartão</button></form>");
            default:
                return notFound(r);
        }
    }

    private static Answer product(Req r, Product p, boolean mini) {
        if (p == null) throw new Fail("Produto não encontrado.");
        return vo(ProductDetailResponse.class, catalogue.detail(shop.choose(p, r), mini));
    }

    private static Answer chat(Req r) {
        String name = r.param("nome_usuario");
        String content = "<p>Olá" + (Catalogue.empty(name) ? "" : ", " + escape(name)) + "! Um atendente vai falar com você em instantes.</p>"
                + (Catalogue.empty(r.param("pedido")) ? "" : "<p>Último pedido: " + escape(r.param("pedido")) + "</p>")
                + "<form><textarea name=\"mensagem\" placeholder=\"Escreva sua mensagem\"></textarea><button>Enviar</button></form>";
        return html("Fale conosco", content);
    }

    // ------------------------------------------------------------------ OAuth and reviews

    /** client_credentials grant, authenticated with the app's Basic client string. */
    private static Answer token(Req r) {
        JsonObject oauth = catalogue.data.getAsJsonObject("oauth");
        String basic = "Basic " + Base64.getEncoder().encodeToString(Catalogue.str(oauth, "client").getBytes(StandardCharsets.UTF_8));
        List<String> auth = r.ex.getRequestHeaders().get("Authorization");
        if (!r.ex.getRequestMethod().equals("POST") || auth == null || !auth.contains(basic)) {
            return json(401, "{\"error\":\"invalid_client\"}");
        }
        if (!"client_credentials".equals(r.param("grant_type"))) return json(400, "{\"error\":\"unsupported_grant_type\"}");
        String token = UUID.randomUUID().toString();
        int expiresIn = oauth.get("expiresIn").getAsInt();
        tokens.put(token, System.currentTimeMillis() + expiresIn * 1000L);
        return json(200, Catalogue.obj("access_token", token, "token_type", "bearer", "expires_in", expiresIn, "scope", r.param("scope")).toString());
    }

    private static boolean authorized(Req r) {
        List<String> auth = r.ex.getRequestHeaders().get("Authorization");
        if (auth == null) return false;
        for (String value : auth) {
            String[] parts = value.trim().split(" ", 2);
            Long until = parts.length == 2 && parts[0].equalsIgnoreCase("bearer") ? tokens.get(parts[1].trim()) : null;
            if (until != null && until > System.currentTimeMillis()) return true;
        }
        return false;
    }

    /** .../snapshot/{sku}/{flavor} and .../list/{sku}/{flavor}/{perPage}/{page}, for the product's main SKU. */
    private static Answer reviews(Req r, String[] segments) {
        if (!authorized(r)) return json(401, "{\"error\":\"invalid_token\"}");
        boolean snapshot = segments.length == 8 && segments[5].equals("snapshot");
        boolean list = segments.length == 10 && segments[5].equals("list");
        Product p = snapshot || list ? catalogue.productOf(segments[6]) : null;
        if (p == null) return notFound(r);
        if (snapshot) return direct(SnapshotResponse.class, catalogue.snapshot(p));
        return direct(ReviewListResponse.class, catalogue.reviewList(p, Catalogue.parseInt(segments[8], 10), Catalogue.parseInt(segments[9], 1)));
    }

    // ------------------------------------------------------------------ images

    /**
     * /img/{name}_{w}x{h}.png: a solid PNG of that size; "p{id}-{n}" names take the colour of the
     * product's n-th colour, other names a colour of their own. Query parameters (resize) are ignored.
     */
    private static Answer image(Req r) {
        Matcher m = Pattern.compile("/img/([a-z0-9-]+)_(\\d{1,4})x(\\d{1,4})\\.png").matcher(r.path);
        if (!m.matches()) return notFound(r);
        byte[] png = images.get(r.path);
        if (png == null) {
            String name = m.group(1);
            int rgb = name.hashCode() & 0x7F7F7F | 0x404040;
            Matcher p = Pattern.compile("p(\\d{4})-(\\d+).*").matcher(name);
            if (p.matches() && catalogue.product(p.group(1)) != null) {
                List<JsonArray> hexes = catalogue.product(p.group(1)).hexes;
                int index = Integer.parseInt(p.group(2)) - 1;
                if (index >= 0 && index < hexes.size()) rgb = Integer.parseInt(hexes.get(index).get(0).getAsString().substring(1), 16);
            }
            png = png(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), rgb);
            images.put(r.path, png);
        }
        return new Answer(200, "image/png", png);
    }

    private static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + width * 3];
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteBuffer header = ByteBuffer.allocate(13).putInt(width).putInt(height);
            header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(out, "IHDR", header.array());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
