/*
 * Answers each endpoint from the shared Warehouse state and changes that state in place. Opening a
 * document (function 2) sets it to 02 and locks it to the user. A save (3 sets a quantity, 5 adds
 * one) needs that lock and changes one line's entered amount, and approval (4) sets 04 and drops
 * the lock. removeLock puts the user's locked documents of the workflow back to 01. Counts and
 * transfers follow the same path with statuses 11 and 14, and opening one that does not exist yet
 * creates it. A user who holds one workable document of a workflow, or one count or transfer, gets
 * 409 on opening another. Replies are built with the app's response classes under a key chosen by
 * workflow.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixtenia.barkodotomasyon.model.GoodEntryModel;
import com.ixtenia.barkodotomasyon.model.RemoveLockModel;
import com.ixtenia.barkodotomasyon.model.ResponseModel;
import com.ixtenia.barkodotomasyon.model.WaitingsModel;
import com.ixtenia.ui.dyobarkodotomasyon.Model.Detay;
import com.ixtenia.ui.dyobarkodotomasyon.Model.SaleAndTransferDetay;
import com.ixtenia.ui.dyobarkodotomasyon.Model.Teslimat;
import com.ixtenia.ui.dyobarkodotomasyon.Model.User;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.AcceptCountingSaveResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.AcceptGoodEntranceResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.AcceptReturnDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.AcceptSalesDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.AcceptSalesReturnDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.CountingDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.GoodEntranceResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.PreviousEntry;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.ReturnDelivery;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.ReturnDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.SalesDelivery;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.SalesResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.SalesReturnDelivery;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.SalesReturnDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.StoragePlacesResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.WaitingsResponseModel;

import functions.rfc.sap.document.sap_com.ZA11S026;
import functions.rfc.sap.document.sap_com.ZA11S036;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the SAP-fronting back-end: the rules it applies to the warehouse state. Each method
 * answers one endpoint with the JSON the app reads: businessCode 200 and the payload, or an error
 * code with a Turkish "response" text.
 */
public class WarehouseRules {
    static final String OPEN_DOCUMENT = "Açık Belge Var.";
    static final String NO_LOCK = "Açık belge bulunamadı, lütfen belgeyi tekrar açınız.";

    private static final String VIEW = "1";
    private static final String OPEN = "2";
    private static final String SET = "3";
    private static final String APPROVE = "4";
    private static final String PLUS = "5";
    private static final List<String> WORKABLE = Arrays.asList("00", "01", "02", "06");
    private static final List<String> APPROVED_LINE = Arrays.asList("03", "05");

    /** Reply keys of the detail and save endpoints, by workflow "1" to "4". */
    private static final String[] DETAIL_KEY = {"goodEntry", "returnDetails", "returnDetails", "salesReturnDetails"};
    private static final String[] SAVE_KEY = {"acceptGoodEntrance", "acceptReturnSave", "returnDetails", "acceptSalesReturnSave"};
    private static final String[] LIST_KEY = {"listGoodEntrance", "returnDeliveries", "salesDeliveryModel", "salesReturnDeliveries"};
    private static final Class<?>[] DETAIL_CLASS = {GoodEntranceResponse.class, ReturnDetailResponse.class, SalesResponse.class, SalesReturnDetailResponse.class};
    private static final Class<?>[] SAVE_CLASS = {AcceptGoodEntranceResponse.class, AcceptReturnDetailResponse.class, AcceptSalesDetailResponse.class, AcceptSalesReturnDetailResponse.class};
    private static final Class<?>[] DELIVERY_CLASS = {ReturnDelivery.class, ReturnDelivery.class, SalesDelivery.class, SalesReturnDelivery.class};

    private final Warehouse state;
    private final ObjectMapper mapper;

    WarehouseRules(Warehouse state, ObjectMapper mapper) {
        this.state = state;
        this.mapper = mapper;
    }

    public Warehouse state() {
        return state;
    }

    private ObjectNode ok() {
        return mapper.createObjectNode().put("businessCode", 200);
    }

    private ObjectNode ok(String key, Object payload) {
        ObjectNode node = ok();
        node.set(key, mapper.valueToTree(payload));
        return node;
    }

    private JsonNode fail(int code, String text) {
        return mapper.valueToTree(new ResponseModel(code, text));
    }

    private static String pad(String code) {
        return code != null && code.length() == 1 ? "0" + code : code;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String amount(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    private static void stamp(Warehouse.Document doc, String username) {
        LocalDateTime now = LocalDateTime.now();
        doc.islemtarihi = now.format(DateTimeFormatter.BASIC_ISO_DATE);
        doc.islemsaati = now.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        doc.username = username;
    }

    // ---- log in and menu -------------------------------------------------------------------

    /** "-" for the current version, "X" for an older one still allowed, an error below that. */
    public JsonNode checkVersion(String version) {
        if (empty(version) || compare(version, state.version.minimum) < 0) {
            return fail(426, "Uygulama sürümünüz desteklenmiyor.");
        }
        return ok().put("summary", compare(version, state.version.current) >= 0 ? "-" : "X");
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    public JsonNode login(String username, String password) {
        Warehouse.User user = state.user(username);
        if (user == null) return fail(502, "Kullanıcı Bulunamadı");
        if (!user.password.equals(password)) return fail(501, "Kullanıcı adınızı ve şifrenizi kontrol ediniz.");
        User reply = new User();
        reply.setDocumentNo(user.werks);
        reply.setMessage("Hoş geldiniz " + user.username);
        return ok().setAll((ObjectNode) mapper.valueToTree(reply));
    }

    public JsonNode storagePlaces(String werks) {
        List<StoragePlacesResponse> places = new ArrayList<>();
        for (Warehouse.Place place : state.storagePlaces) {
            if (place.werks.equals(werks)) {
                StoragePlacesResponse p = new StoragePlacesResponse();
                p.setLgort(place.lgort);
                p.setLgobe(place.lgobe);
                places.add(p);
            }
        }
        return ok("storagePlaces", places);
    }

    /** The number of the plant's documents of one workflow in one status. */
    public JsonNode waitings(WaitingsModel model) {
        String durum = pad(model.getStatus());
        int count = 0;
        for (Warehouse.Document doc : state.documents) {
            if (doc.workflow.equals(model.getWorkflow()) && doc.werks.equals(model.getProductionPlace()) && doc.durum.equals(durum)) {
                count++;
            }
        }
        WaitingsResponseModel reply = new WaitingsResponseModel();
        reply.setAdet(count);
        reply.setDurum(durum);
        reply.setIsakis(model.getWorkflow());
        return ok("response", reply);
    }

    /** Releases the user's documents of the workflow (back to 01); "2" also frees counts and transfers. */
    public JsonNode removeLock(RemoveLockModel model) {
        for (Warehouse.Document doc : state.documents) {
            if (doc.workflow.equals(model.getWorkflow()) && model.getUsername().equals(doc.lockedBy)) {
                doc.lockedBy = null;
                doc.durum = "01";
            }
        }
        if ("2".equals(model.getWorkflow())) {
            List<Warehouse.Stock> all = new ArrayList<>(state.countings);
            all.addAll(state.transfers);
            for (Warehouse.Stock stock : all) {
                if (model.getUsername().equals(stock.lockedBy)) stock.lockedBy = null;
            }
        }
        return ok();
    }

    // ---- documents: goods receipt, return to seller, sales, sales return --------------------

    private Warehouse.Document heldBy(String username, String workflow) {
        for (Warehouse.Document doc : state.documents) {
            if (doc.workflow.equals(workflow) && username.equals(doc.lockedBy)) return doc;
        }
        return null;
    }

    private String werksOf(String username) {
        Warehouse.User user = state.user(username);
        return user == null ? "" : user.werks;
    }

    /** Goods receipt is found by delivery number, invoice number, or plate and date. */
    public JsonNode goodEntranceDetail(GoodEntryModel model) {
        Warehouse.Document found = null;
        String werks = werksOf(model.getUsername());
        for (Warehouse.Document doc : state.documents) {
            if (!doc.workflow.equals("1") || !doc.werks.equals(werks)) continue;
            if (!empty(model.getDeliveryNo()) ? doc.teslimatlar.contains(model.getDeliveryNo())
                    : !empty(model.getInvoiceDocumentNo()) ? doc.vbeln_f.equals(model.getInvoiceDocumentNo())
                    : !empty(model.getVehiclePlate()) && doc.plaka.equalsIgnoreCase(model.getVehiclePlate().trim())
                    && doc.tarih.equals(model.getDate())) {
                found = doc;
                break;
            }
        }
        return detail("1", model.getUsername(), model.getFunction(), found);
    }

    public JsonNode detail(String workflow, String username, String function, String deliveryNo) {
        Warehouse.Document found = null;
        String werks = werksOf(username);
        for (Warehouse.Document doc : state.documents) {
            if (doc.workflow.equals(workflow) && doc.werks.equals(werks) && doc.teslimatlar.contains(deliveryNo)) {
                found = doc;
            }
        }
        return detail(workflow, username, function, found);
    }

    /** View (1) or open for editing (2) one document. */
    private JsonNode detail(String workflow, String username, String function, Warehouse.Document doc) {
        if (doc == null) return fail(404, "Belge bulunamadı.");
        Warehouse.Document held = heldBy(username, workflow);
        if (held != null && held != doc && WORKABLE.contains(doc.durum)) return fail(409, OPEN_DOCUMENT);
        if (OPEN.equals(function)) {
            if (!WORKABLE.contains(doc.durum)) return fail(403, "Onaya gönderilmiş belge değiştirilemez.");
            if (doc.lockedBy != null && !doc.lockedBy.equals(username)) {
                return fail(423, "Belge " + doc.lockedBy + " tarafından kullanılıyor.");
            }
            for (Warehouse.Line line : doc.lines) {
                if (line.durum.equals("06")) line.durum = "01";
            }
            doc.durum = "02";
            doc.lockedBy = username;
            stamp(doc, username);
        } else if (!VIEW.equals(function)) {
            return fail(400, "Geçersiz işlem.");
        }
        GoodEntranceResponse reply = new GoodEntranceResponse();
        reply.setBarkodtakipid(String.valueOf(doc.id));
        reply.setBarkodtakipyil(doc.tarih.substring(0, 4));
        ArrayList<Detay> lines = new ArrayList<>();
        for (Warehouse.Line line : doc.lines) {
            Warehouse.Material material = state.material(line.barkod);
            Detay d = new Detay();
            d.setBarkod(line.barkod);
            d.setLfimg(line.lfimg);
            d.setMenge_g(line.menge_g);
            d.setMenge_o(line.menge_o);
            d.setDurum(line.durum);
            d.setMatnr(material.matnr);
            d.setMaktx(material.maktx);
            d.setMeins(material.meins);
            d.setStok(material.stok);
            d.setRenk(material.renk);
            d.setVrkme("ST");
            d.setUsername(doc.username);
            lines.add(d);
        }
        reply.setDetay(lines);
        ArrayList<Teslimat> deliveries = new ArrayList<>();
        for (String number : doc.teslimatlar) {
            Teslimat t = new Teslimat();
            t.setVbeln_t(number);
            t.setDurum(doc.durum);
            deliveries.add(t);
        }
        reply.setTeslimatlar(deliveries);
        int w = Integer.parseInt(workflow) - 1;
        return ok(DETAIL_KEY[w], mapper.convertValue(reply, DETAIL_CLASS[w]));
    }

    /** Scan (5), set a quantity (3) or send for approval (4) on the document the user holds. */
    public JsonNode save(String workflow, String username, String function, ZA11S026[] goods) {
        Warehouse.Document doc = heldBy(username, workflow);
        if (doc == null) return fail(404, NO_LOCK);
        AcceptGoodEntranceResponse reply = new AcceptGoodEntranceResponse();
        if (APPROVE.equals(function)) {
            doc.durum = "04";
            doc.lockedBy = null;
            stamp(doc, username);
            reply.setDurum(doc.durum);
            reply.setBarkod("");
            reply.setMatnr("");
            reply.setMblnr("");
            reply.setMenge("");
        } else if (SET.equals(function) || PLUS.equals(function)) {
            if (goods == null || goods.length == 0) return fail(400, "Barkod gönderilmedi.");
            Warehouse.Line line = doc.line(goods[0].getBARKOD());
            if (line == null) return fail(404, "Barkod belgede bulunamadı");
            if (APPROVED_LINE.contains(line.durum)) return fail(403, "Onaylı malzemenin miktarını değiştiremezsiniz");
            BigDecimal quantity = PLUS.equals(function) ? line.entered().add(BigDecimal.ONE) : goods[0].getMENGE_G();
            if (quantity == null || quantity.signum() < 0) return fail(400, "Geçersiz miktar.");
            line.menge_g = amount(quantity);
            stamp(doc, username);
            reply.setBarkod(line.barkod);
            reply.setDurum(line.durum);
            reply.setMatnr(state.material(line.barkod).matnr);
            reply.setMblnr("");
            reply.setMenge(line.menge_g);
        } else {
            return fail(400, "Geçersiz işlem.");
        }
        int w = Integer.parseInt(workflow) - 1;
        return ok(SAVE_KEY[w], mapper.convertValue(reply, SAVE_CLASS[w]));
    }

    /** Status 00: the plant's deliveries of the date not started yet; 99: its started documents. */
    public JsonNode deliveries(String workflow, String werks, String status, String date) {
        List<Object> waiting = new ArrayList<>();
        List<PreviousEntry> previous = new ArrayList<>();
        int w = Integer.parseInt(workflow) - 1;
        for (Warehouse.Document doc : state.documents) {
            if (!doc.workflow.equals(workflow) || !doc.werks.equals(werks)) continue;
            if ("00".equals(status) && doc.durum.equals("00") && doc.tarih.equals(date)) {
                ReturnDelivery d = new ReturnDelivery();
                d.setVbeln_t(doc.teslimatlar.get(0));
                d.setName1(doc.name1);
                d.setKunnr(doc.kunnr);
                d.setDurum(doc.durum);
                waiting.add(mapper.convertValue(d, DELIVERY_CLASS[w]));
            } else if ("99".equals(status) && !doc.durum.equals("00")) {
                PreviousEntry e = new PreviousEntry();
                e.setId(doc.id);
                e.setDurum(doc.durum);
                e.setIslemtarihi(doc.islemtarihi);
                e.setIslemsaati(doc.islemsaati);
                e.setPlaka(doc.plaka);
                e.setTarih(doc.tarih);
                e.setUsername(doc.username);
                e.setVbeln_f(doc.vbeln_f);
                e.setVbeln_t(doc.teslimatlar.get(0));
                previous.add(e);
            }
        }
        ObjectNode lists = mapper.createObjectNode();
        lists.set("teslimatlar", mapper.valueToTree(waiting));
        lists.set("onceki_girisler", mapper.valueToTree(previous));
        ObjectNode node = ok();
        node.set(LIST_KEY[w], lists);
        return node;
    }

    // ---- stock counts and transfers ---------------------------------------------------------

    private static boolean sameKey(Warehouse.Stock s, String lgort, String in, String out, String date) {
        return s.lgort.equals(emptyIfNull(lgort)) && s.lgort_giris.equals(emptyIfNull(in)) && s.lgort_cikis.equals(emptyIfNull(out)) && s.tarih.equals(date);
    }

    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    private boolean placeExists(String werks, String lgort) {
        for (Warehouse.Place place : state.storagePlaces) {
            if (place.werks.equals(werks) && place.lgort.equals(lgort)) return true;
        }
        return false;
    }

    private CountingDetailResponse header(Warehouse.Stock s, boolean withLines) {
        CountingDetailResponse r = new CountingDetailResponse();
        r.setLgort(s.lgort);
        r.setLgortGiris(s.lgort_giris);
        r.setLgortCikis(s.lgort_cikis);
        r.setTarih(s.tarih);
        r.setDurum(s.durum);
        r.setUsername(s.username);
        r.setStoktakipid(String.valueOf(s.id));
        r.setStoktakipyil(s.tarih.substring(0, 4));
        List<SaleAndTransferDetay> lines = new ArrayList<>();
        for (Warehouse.Line line : withLines ? s.lines : new ArrayList<Warehouse.Line>()) {
            Warehouse.Material material = state.material(line.barkod);
            SaleAndTransferDetay d = new SaleAndTransferDetay();
            d.setBarkod(line.barkod);
            d.setDurum(line.durum);
            d.setMatnr(material.matnr);
            d.setMaktx(material.maktx);
            d.setMenge_g(line.menge_g);
            d.setMenge_o(line.menge_o);
            d.setVrkme("ST");
            d.setUsername(s.username);
            lines.add(d);
        }
        r.setDetay(lines);
        return r;
    }

    /**
     * Status 99 lists the user's counts (or transfers). Otherwise one record by place(s) and date:
     * viewed (1), or opened for editing (2), which creates it as 11 when it is not there yet.
     */
    public JsonNode stockDetail(boolean transfer, String username, String function, String status,
                                String lgort, String in, String out, String date) {
        List<Warehouse.Stock> stocks = transfer ? state.transfers : state.countings;
        String key = transfer ? "transferDetail" : "countingDetail";
        List<CountingDetailResponse> reply = new ArrayList<>();
        if ("99".equals(status)) {
            for (Warehouse.Stock s : stocks) {
                if (s.username.equals(username)) reply.add(header(s, false));
            }
            return ok(key, reply);
        }
        Warehouse.Stock found = null;
        for (Warehouse.Stock s : stocks) {
            if (sameKey(s, lgort, in, out, date)) found = s;
        }
        if (OPEN.equals(function)) {
            for (Warehouse.Stock s : stocks) {
                if (username.equals(s.lockedBy) && s != found) return fail(409, OPEN_DOCUMENT);
            }
            if (found == null) {
                String werks = werksOf(username);
                for (String place : transfer ? new String[]{in, out} : new String[]{lgort}) {
                    if (!placeExists(werks, place)) return fail(404, "Depo yeri bulunamadı.");
                }
                if (empty(date)) return fail(400, "Tarih alanı boş olamaz");
                found = new Warehouse.Stock();
                found.id = stocks.size() + 1;
                found.werks = werks;
                found.lgort = emptyIfNull(lgort);
                found.lgort_giris = emptyIfNull(in);
                found.lgort_cikis = emptyIfNull(out);
                found.tarih = date;
                found.username = username;
                stocks.add(found);
            } else if (!found.durum.equals("11") && !found.durum.equals("06")) {
                return fail(403, "Onaya gönderilmiş kayıt değiştirilemez.");
            } else if (found.lockedBy != null && !found.lockedBy.equals(username)) {
                return fail(423, "Belge " + found.lockedBy + " tarafından kullanılıyor.");
            }
            found.durum = "11";
            found.lockedBy = username;
        } else if (found == null) {
            return fail(404, transfer ? "Transfer bulunamadı." : "Sayım bulunamadı.");
        }
        reply.add(header(found, true));
        return ok(key, reply);
    }

    /** Scan (5), set a quantity (3) or send for approval (4, to 14) on a count or transfer the user holds. */
    public JsonNode stockSave(boolean transfer, String username, String function, ZA11S036[] goods,
                              String lgort, String in, String out, String date) {
        Warehouse.Stock stock = null;
        for (Warehouse.Stock s : transfer ? state.transfers : state.countings) {
            if (sameKey(s, lgort, in, out, date) && username.equals(s.lockedBy)) stock = s;
        }
        if (stock == null) return fail(404, NO_LOCK);
        String key = transfer ? "saveTransfer" : "saveCounting";
        AcceptCountingSaveResponse reply = new AcceptCountingSaveResponse();
        reply.setMblnr("");
        if (APPROVE.equals(function)) {
            stock.durum = "14";
            stock.lockedBy = null;
            reply.setDurum(stock.durum);
            reply.setBarkod("");
            reply.setMatnr("");
            reply.setMaktx("");
            reply.setMenge_g("");
            reply.setMesaj("Onaya gönderildi.");
            return ok(key, reply);
        }
        if (!SET.equals(function) && !PLUS.equals(function)) return fail(400, "Geçersiz işlem.");
        if (goods == null || goods.length == 0) return fail(400, "Barkod gönderilmedi.");
        String barkod = goods[0].getBARKOD();
        Warehouse.Material material = state.material(barkod);
        if (material == null) return fail(404, "Malzeme bulunamadı.");
        Warehouse.Line line = stock.line(barkod);
        BigDecimal quantity = PLUS.equals(function) ? (line == null ? BigDecimal.ONE : line.entered().add(BigDecimal.ONE)) : goods[0].getMENGE_G();
        if (quantity == null || quantity.signum() < 0) return fail(400, "Geçersiz miktar.");
        if (line == null) {
            line = new Warehouse.Line();
            line.barkod = barkod;
            stock.lines.add(line);
        }
        line.menge_g = amount(quantity);
        reply.setBarkod(barkod);
        reply.setDurum(line.durum);
        reply.setMatnr(material.matnr);
        reply.setMaktx(material.maktx);
        reply.setMenge_g(line.menge_g);
        reply.setMesaj("");
        return ok(key, reply);
    }
}
