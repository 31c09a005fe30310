package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SAP-fronting back-end: the in-memory state the stub back-end works on, as read
 * from stubs/backend/seed.json. Fields are public so Jackson reads the seed file straight into it.
 */
public class Warehouse {
    public Version version;
    public List<User> users = new ArrayList<>();
    public List<Place> storagePlaces = new ArrayList<>();
    public List<Material> materials = new ArrayList<>();
    public List<Document> documents = new ArrayList<>();
    public List<Stock> countings = new ArrayList<>();
    public List<Stock> transfers = new ArrayList<>();

    public static class Version {
        public String current;
        public String minimum;
    }

    public static class User {
        public String username;
        public String password;
        public String werks;
    }

    public static class Place {
        public String werks;
        public String lgort;
        public String lgobe;
    }

    public static class Material {
        public String barkod;
        public String matnr;
        public String maktx;
        public String meins;
        public String stok;
        public String renk;
    }

    /** One line of a document, count or transfer. */
    public static class Line {
        public String barkod;
        public String lfimg = "0";
        public String menge_g = "0";
        public String menge_o = "0";
        public String durum = "01";

        public BigDecimal entered() {
            return new BigDecimal(menge_g);
        }
    }

    /** Something with lines: a document, a count or a transfer. */
    public static class WithLines {
        public List<Line> lines = new ArrayList<>();

        public Line line(String barkod) {
            for (Line line : lines) {
                if (line.barkod.equals(barkod)) return line;
            }
            return null;
        }
    }

    /** A goods receipt (workflow 1), return to seller (2), sale (3) or sales return (4). */
    public static class Document extends WithLines {
        public int id;
        public String workflow;
        public String werks;
        public List<String> teslimatlar = new ArrayList<>();
        public String vbeln_f = "";
        public String plaka = "";
        public String tarih;
        public String name1 = "";
        public String kunnr = "";
        public String durum = "00";
        public String username = "";
        public String lockedBy;
        public String islemtarihi = "";
        public String islemsaati = "";
    }

    /** A stock count (lgort) or a transfer (in place lgort_giris, out place lgort_cikis). */
    public static class Stock extends WithLines {
        public int id;
        public String werks;
        public String lgort = "";
        public String lgort_giris = "";
        public String lgort_cikis = "";
        public String tarih;
        public String durum = "11";
        public String username = "";
        public String lockedBy;
    }

    public User user(String username) {
        for (User user : users) {
            if (user.username.equals(username)) return user;
        }
        return null;
    }

    public Material material(String barkod) {
        for (Material material : materials) {
            if (material.barkod.equals(barkod)) return material;
        }
        return null;
    }
}
