/*
 * Serves the app's API from a local HTTP server. start reads the base URL from the app's strings
 * file and creates a single server per JVM, and each request takes the part of its path after the
 * base as the endpoint name. answer binds the body or query to a request model and calls the
 * matching WarehouseRules method while holding that rules object's lock. reset swaps in a fresh
 * rules object, so a request already under way finishes on the old state. Every reply, errors
 * included, goes out with HTTP status 200, so failures show only in the JSON businessCode, and an
 * exception thrown while reading or answering becomes code 500.
 */
package stubserver;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixtenia.barkodotomasyon.model.AcceptGoodEntranceModel;
import com.ixtenia.barkodotomasyon.model.AcceptReturnSaveModel;
import com.ixtenia.barkodotomasyon.model.AcceptSalesModel;
import com.ixtenia.barkodotomasyon.model.AcceptSalesReturnSaveModel;
import com.ixtenia.barkodotomasyon.model.CountingDetailModel;
import com.ixtenia.barkodotomasyon.model.GoodEntryModel;
import com.ixtenia.barkodotomasyon.model.ListGoodEntranceModel;
import com.ixtenia.barkodotomasyon.model.RemoveLockModel;
import com.ixtenia.barkodotomasyon.model.ResponseModel;
import com.ixtenia.barkodotomasyon.model.ReturnDetailModel;
import com.ixtenia.barkodotomasyon.model.SalesDeliveryModel;
import com.ixtenia.barkodotomasyon.model.SalesDetailModel;
import com.ixtenia.barkodotomasyon.model.SalesReturnDeliveriesModel;
import com.ixtenia.barkodotomasyon.model.SalesReturnDetailModel;
import com.ixtenia.barkodotomasyon.model.SaveCountingModel;
import com.ixtenia.barkodotomasyon.model.SaveTransferModel;
import com.ixtenia.barkodotomasyon.model.TransferDetailModel;
import com.ixtenia.barkodotomasyon.model.WaitingsModel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the REST back-end that fronts SAP: an HTTP server on 127.0.0.1 at the host, port and
 * path of the app's API_BASE_URL_LIVE string resource. Request bodies are bound to the app's own
 * request models, replies are written with its response classes, and every answer is worked out by
 * {@link WarehouseRules} from the in-memory state seeded from stubs/backend/seed.json.
 * Run alone with: java ... stubserver.StubBackend (from the project folder).
 */
public class StubBackend {
    static final Path STRINGS = Path.of("src/main/res/values/strings.xml");
    static final Path SEED = Path.of("stubs/backend/seed.json");

    private static StubBackend running;

    final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private final HttpServer server;
    private volatile WarehouseRules rules;

    private StubBackend(URI base) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(base.getPath(), exchange -> handle(exchange, exchange.getRequestURI().getPath().substring(base.getPath().length())));
        server.start();
    }

    /** Starts the back-end once per JVM; later calls only give the running one. */
    public static synchronized StubBackend start() throws IOException {
        if (running == null) {
            Matcher m = Pattern.compile("name=\"API_BASE_URL_LIVE\"[^>]*>([^<]+)<")
                    .matcher(Files.readString(STRINGS, StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("API_BASE_URL_LIVE not found in " + STRINGS);
            running = new StubBackend(URI.create(m.group(1).trim()));
        }
        return running;
    }

    /** Puts the state back to the seed data. */
    public void reset() throws IOException {
        rules = new WarehouseRules(mapper.readValue(SEED.toFile(), Warehouse.class), mapper);
    }

    public WarehouseRules rules() {
        return rules;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stub back-end listening; stop with Ctrl-C.");
    }

    private void handle(HttpExchange exchange, String endpoint) throws IOException {
        JsonNode reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = answer(endpoint, query(exchange.getRequestURI().getRawQuery()), body);
        } catch (Exception e) {
            reply = mapper.valueToTree(new ResponseModel(500, "Hatalı istek: " + e.getMessage()));
        }
        byte[] bytes = mapper.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonNode answer(String endpoint, Map<String, String> q, String body) throws Exception {
        WarehouseRules r = rules;
        synchronized (r) {
            switch (endpoint) {
                case "CheckVersion":
                    return r.checkVersion(q.get("version"));
                case "Login":
                    JsonNode login = mapper.readTree(body);
                    return r.login(login.path("username").asText(""), login.path("password").asText(""));
                case "GetStoragePlaces":
                    return r.storagePlaces(q.get("werks"));
                case "GetWaitings":
                    return r.waitings(mapper.readValue(body, WaitingsModel.class));
                case "RemoveLock":
                    return r.removeLock(mapper.readValue(body, RemoveLockModel.class));
                case "GetGoodEntranceDetail":
                    return r.goodEntranceDetail(mapper.readValue(body, GoodEntryModel.class));
                case "AcceptGoodEntranceSave": {
                    AcceptGoodEntranceModel m = mapper.readValue(body, AcceptGoodEntranceModel.class);
                    return r.save("1", m.getUsername(), m.getFunction(), m.getGoods());
                }
                case "ListGoodEntrance": {
                    ListGoodEntranceModel m = mapper.readValue(body, ListGoodEntranceModel.class);
                    return r.deliveries("1", m.getProductionPlace(), m.getStatus(), "");
                }
                case "GetReturnDeliveries":
                    return r.deliveries("2", q.get("werks"), q.get("status"), q.get("date"));
                case "GetReturnDetails": {
                    ReturnDetailModel m = mapper.readValue(body, ReturnDetailModel.class);
                    return r.detail("2", m.getUsername(), m.getFunction(), m.getDeliveryNo());
                }
                case "AcceptReturnSave": {
                    AcceptReturnSaveModel m = mapper.readValue(body, AcceptReturnSaveModel.class);
                    return r.save("2", m.getUsername(), m.getFunction(), m.getGoods());
                }
                case "GetSalesDeliveries": {
                    SalesDeliveryModel m = mapper.readValue(body, SalesDeliveryModel.class);
                    return r.deliveries("3", m.getProductionPlace(), m.getStatus(), m.getDate());
                }
                case "GetSalesDetail": {
                    SalesDetailModel m = mapper.readValue(body, SalesDetailModel.class);
                    return r.detail("3", m.getUsername(), m.getFunction(), m.getDeliveryNo());
                }
                case "AcceptSalesSave": {
                    AcceptSalesModel m = mapper.readValue(body, AcceptSalesModel.class);
                    return r.save("3", m.getUsername(), m.getFunction(), m.getGoods());
                }
                case "GetSalesReturnDeliveries": {
                    SalesReturnDeliveriesModel m = mapper.readValue(body, SalesReturnDeliveriesModel.class);
                    return r.deliveries("4", m.getProductionPlace(), m.getStatus(), m.getDate());
                }
                case "GetSalesReturnDetail": {
                    SalesReturnDetailModel m = mapper.readValue(body, SalesReturnDetailModel.class);
                    return r.detail("4", m.getUsername(), m.getFunction(), m.getDeliveryNo());
                }
                case "AcceptSalesReturnSave": {
                    AcceptSalesReturnSaveModel m = mapper.readValue(body, AcceptSalesReturnSaveModel.class);
                    return r.save("4", m.getUsername(), m.getFunction(), m.getGoods());
                }
                case "GetCountingDetail": {
                    CountingDetailModel m = mapper.readValue(body, CountingDetailModel.class);
                    return r.stockDetail(false, m.getUsername(), m.getFunction(), m.getStatus(),
                            m.getStoragePlace(), "", "", m.getDate());
                }
                case "CountingSave": {
                    SaveCountingModel m = mapper.readValue(body, SaveCountingModel.class);
                    return r.stockSave(false, m.getUsername(), m.getFunction(), m.getGoods(),
                            m.getStoragePlace(), "", "", m.getDate());
                }
                case "GetTransferDetail": {
                    TransferDetailModel m = mapper.readValue(body, TransferDetailModel.class);
                    return r.stockDetail(true, m.getUsername(), m.getFunction(), m.getStatus(),
                            "", m.getStoragePlaceEntry(), m.getStoragePlaceOut(), m.getDate());
                }
                case "TransferSave": {
                    SaveTransferModel m = mapper.readValue(body, SaveTransferModel.class);
                    return r.stockSave(true, m.getUsername(), m.getFunction(), m.getGoods(),
                            "", m.getStoragePlaceIn(), m.getStoragePlaceOut(), m.getDate());
                }
                default:
                    return mapper.valueToTree(new ResponseModel(404, "Bilinmeyen servis: " + endpoint));
            }
        }
    }

    /** Query values come unencoded from the app; a missing value arrives as the text "null". */
    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(name, "null".equals(value) ? "" : value);
        }
        return values;
    }
}
