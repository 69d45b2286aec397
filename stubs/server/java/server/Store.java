/*
 * Stand-in for the aoxingclient app's backend server, written from the app's calls
 * (catalog/server.md): this file holds the server's in-memory data. It is loaded from the small
 * seed file stubs/server/data.json; the field names are the JSON keys the app's beans read.
 * Tests may read these public fields after a request has been answered (lock on the Store
 * object to read while the server may still be writing).
 */
package server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    /** An account (dealer 经销商 or delivery man 配送员); keys as in LoginBackBean.ListEntity. */
    public static class User {
        public String USER_ID, USERNAME, PASSWORD, NAME, PHONE, EMAIL, HEAD_PATH;
        public String NUMBER, STATUS, BZ, END_TIME, ts, dr, user_addr, user_job, gender, real_name;
        public String vdef2, vdef3;
        /** user type: 经销商 or 配送员 */
        public String vdef10;
    }

    /** A customer of a user (owner in def11); keys as in the customer beans. */
    public static class Customer {
        public String pk_custdoc, custcode, custname, custshortname, custflag, pk_areacl;
        public int custprop, custstate, dr;
        public String linkman, mobilephone, disaddress, memo, saleaddr;
        /** def4 chosen address text, def5 longitude, def6 latitude, def11 owner USER_ID,
         *  def18 apartment, def19 floor, def20 lift 有/无 */
        public String def4, def5, def6, def11, def18, def19, def20;
    }

    /** A goods entry; price for customers, def18 dealer self-pickup price, def19 delivered price. */
    public static class Goods {
        public String pk_ax_goods, goodcode, goodname, goodcla, goodspec, measurename, brands, supplier;
        public String imgurl, gooddesc, issale, isrecommend, status, createdate;
        public double price, def18, def19;
        public int inventory, salenumber, dr;
    }

    /** One goods line of an order. nnumber = delivered quantity, nmny = its unit price. */
    public static class Item {
        public String pk_ax_goods, goodname, goodcla, vdef2, vdef20, vdef3;
        public int buynumber;
        public double nnumber, saleprice, nmny;
    }

    /** A delivery order of a customer, handled by its owner user (vdef11). */
    public static class Order {
        public String pk_ax_order, orderno, vdef11, userid;
        /** STAY_WAY / ON_WAY (new), ARRIVED / SUMITTED (done) */
        public String orderstatus;
        /** "" = cash on delivery; set by clearing */
        public String order_payway;
        public String reqarrive_date, orderdate, express_way, vmemo;
        public double amountmoney;
        /** clearing: vdef2 payee, vdef3 time, vdef4 remark; vdef16 finish time */
        public String vdef2, vdef3, vdef4, vdef16;
        public String vreceiveaddress, latitude, longitude;
        public List<Item> item = new ArrayList<Item>();
    }

    /** A dealer's goods purchase (订货). state: UNPAID (wallet pay pending), PAID, SUBMITTED (cash), CANCELLED. */
    public static class GoodsOrder {
        public String pk, orderno, userid, paywaystyle, state, express_way, vdef2, userAddr, vdef3, vmemo, create_date;
        public double totalmoney;
        /** the amount the app sent with addGoods; totalmoney is the server's own sum of the lines */
        public double amountmoney;
        public List<Item> item = new ArrayList<Item>();
    }

    /** A wallet ledger entry; type "in" or "out". */
    public static class WalletRecord {
        public String wallet_pk, userpk, type, create_date, state, business_style;
        public double amountmoney;
        public int dr;
    }

    /** A top-up order (addOrderOfWallet); state PENDING until a payment is confirmed. */
    public static class TopUp {
        public String orderId, userpk, type, state, create_date;
        public double amountmoney;
    }

    public static class Position {
        public String dealer_id, latitude, longitude, address, date_now, received;
    }

    public static class Invoice {
        public String pk, userid, pk_ax_order, orderno, title, create_date;
    }

    public static class Floor {
        public String floor;
        public double money;
    }

    public static class Version {
        public String versionname, versioncode;
    }

    public static class Intervals {
        public String time, time2;
    }

    // ---- seeded from data.json ----
    public List<User> users = new ArrayList<User>();
    public List<Goods> goods = new ArrayList<Goods>();
    public List<Customer> customers = new ArrayList<Customer>();
    public List<Order> orders = new ArrayList<Order>();
    public List<GoodsOrder> goodsOrders = new ArrayList<GoodsOrder>();
    /** USER_ID → wallet balance */
    public Map<String, Double> wallets = new LinkedHashMap<String, Double>();
    public List<WalletRecord> walletRecords = new ArrayList<WalletRecord>();
    public List<TopUp> topUps = new ArrayList<TopUp>();
    public Floor floor = new Floor();
    public Version version = new Version();
    public Intervals intervals = new Intervals();
    /** area name → pk_areacl id */
    public Map<String, String> areas = new LinkedHashMap<String, String>();

    // ---- written at run time ----
    /** addapplog entries: phone_style, content, role, username, email, time */
    public List<Map<String, String>> appLogs = new ArrayList<Map<String, String>>();
    /** USER_ID → last reported position */
    public Map<String, Position> positions = new LinkedHashMap<String, Position>();
    public List<Invoice> invoices = new ArrayList<Invoice>();
    /** suggestions: suggestion, email, time */
    public List<Map<String, String>> suggestions = new ArrayList<Map<String, String>>();
    /** uploaded avatars: file name under /uploadFiles/ → PNG bytes */
    public transient Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();

    private transient int seq = 0;

    public static Store load(Path file) throws IOException {
        Store s;
        try (Reader r = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, Store.class);
        }
        s.uploads = new LinkedHashMap<String, byte[]>();
        for (Order o : s.orders) {
            Customer c = s.customer(o.userid);
            if (c != null) {
                if (o.vreceiveaddress == null) o.vreceiveaddress = c.disaddress;
                if (o.latitude == null) o.latitude = c.def6;
                if (o.longitude == null) o.longitude = c.def5;
            }
            if (o.order_payway == null) o.order_payway = "";
            boolean done = isDone(o);
            for (Item it : o.item) {
                s.fillItem(it, it.saleprice);
                if (done && it.nnumber == 0) it.nnumber = it.buynumber;
            }
            if (o.amountmoney == 0) o.amountmoney = lineTotal(o.item);
        }
        for (GoodsOrder g : s.goodsOrders) {
            for (Item it : g.item) s.fillItem(it, it.saleprice);
            if (g.totalmoney == 0) g.totalmoney = lineTotal(g.item);
        }
        return s;
    }

    /** Fills an item line's name, class and images from the catalogue; price 0 takes the goods price. */
    void fillItem(Item it, double price) {
        Goods g = goodsById(it.pk_ax_goods);
        if (g == null) g = goodsByName(it.goodname);
        if (g != null) {
            it.pk_ax_goods = g.pk_ax_goods;
            if (it.goodname == null) it.goodname = g.goodname;
            if (it.goodcla == null) it.goodcla = g.goodcla;
            if (it.vdef2 == null) it.vdef2 = g.imgurl;
            if (it.vdef20 == null) it.vdef20 = g.imgurl;
            if (price == 0) price = g.price;
        }
        it.saleprice = price;
        it.nmny = price;
    }

    static double lineTotal(List<Item> items) {
        double t = 0;
        for (Item it : items) t += it.buynumber * it.saleprice;
        return round2(t);
    }

    static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    static boolean isNew(Order o) {
        return "STAY_WAY".equals(o.orderstatus) || "ON_WAY".equals(o.orderstatus);
    }

    static boolean isDone(Order o) {
        return "ARRIVED".equals(o.orderstatus) || "SUMITTED".equals(o.orderstatus);
    }

    // ---- look-ups ----
    public User user(String userId) {
        for (User u : users) if (u.USER_ID.equals(userId)) return u;
        return null;
    }

    public User userByName(String username) {
        for (User u : users) if (u.USERNAME.equals(username)) return u;
        return null;
    }

    public Customer customer(String pk) {
        for (Customer c : customers) if (c.pk_custdoc.equals(pk)) return c;
        return null;
    }

    public Goods goodsById(String pk) {
        if (pk == null) return null;
        for (Goods g : goods) if (pk.equals(g.pk_ax_goods)) return g;
        return null;
    }

    public Goods goodsByName(String name) {
        if (name == null) return null;
        for (Goods g : goods) if (name.equals(g.goodname)) return g;
        return null;
    }

    public Order order(String pk) {
        if (pk == null) return null;
        for (Order o : orders) if (pk.equals(o.pk_ax_order)) return o;
        return null;
    }

    public GoodsOrder goodsOrder(String pk) {
        if (pk == null) return null;
        for (GoodsOrder g : goodsOrders) if (pk.equals(g.pk)) return g;
        return null;
    }

    public double balance(String userId) {
        Double b = wallets.get(userId);
        return b == null ? 0 : b;
    }

    // ---- id and time helpers ----
    static String newPk() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    synchronized String newNo(String prefix) {
        seq++;
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", seq % 1000);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
