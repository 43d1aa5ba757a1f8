// Stand-in for the MOCAR backend's database and business rules: users, SMS codes, licences, deposits, cars, parks
// and orders, kept in memory and shared by the HTTP API and the car-lock server.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

final class Store {
    static final long RESERVE_SECONDS = 900;
    static final long REFUND_WAIT = 20L * 24 * 3600;
    static final float DEPOSIT = 299f;

    /** 业务错误, 以 {"code":N,"msg":...} 回答 */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        String id, phone, session;
        String license; // 驾照照片路径, 未上传为 null
        int isPass;     // 0 审核中 1 通过 2 拒绝
        float deposit;
        boolean refunding;
    }

    static final class Car {
        int id;
        String hard_id, license_plate, type, img_path, park_address;
        double lat, lng;
        float per_minute, per_km;
        transient boolean engine;
    }

    static final class Park {
        int id;
        String name;
        double lat, lng;
    }

    static final class Point {
        final double lat, lng;

        Point(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** 序列化后即 OrderBean */
    static final class Order {
        int id;
        String order_no;
        int status; // 0 预约中 1 行程中 2 待支付 3 已完成 4 已取消
        float total_fee;
        int duration;
        List<Point> path = new ArrayList<>();
        transient User user;
        transient Car car;
        transient long createAt, start, end;
        transient String address, photo;
    }

    /** 序列化后即 DepositBean */
    static final class Deposit {
        String order_no;
        float total_fee;
        transient User user;
        transient boolean paid;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<Car> cars;
    private final List<Park> parks;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Deposit> deposits = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private int seq;

    Store(File dataDir) throws IOException {
        cars = load(new File(dataDir, "cars.json"), new TypeToken<List<Car>>() {}.getType());
        parks = load(new File(dataDir, "parks.json"), new TypeToken<List<Park>>() {}.getType());
    }

    private <T> T load(File f, Type type) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            return gson.fromJson(r, type);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private String number(String prefix) {
        return prefix + now() + String.format("%03d", ++seq);
    }

    // ---------------- 登录 ----------------

    synchronized String sendCode(String phone) {
        if (phone == null || phone.isEmpty()) throw new Fail(501, "手机号不能为空");
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone, code);
        System.out.println("[SMS] " + phone + ": " + code);
        return "发送成功";
    }

    synchronized Map<String, String> login(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) throw new Fail(502, "验证码错误");
        User u = byPhone(phone);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(users.size() + 1);
            u.phone = phone;
            users.put(u.id, u);
        }
        u.session = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> bean = new LinkedHashMap<>();
        bean.put("id", u.id);
        bean.put("session", u.session);
        bean.put("phone", u.phone);
        bean.put("dlicense", u.license == null ? "0" : "1");
        return bean;
    }

    synchronized User user(String mid, String session) {
        User u = mid == null ? null : users.get(mid);
        if (u == null || session == null || !session.equals(u.session)) throw new Fail(503, "登录失效");
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    // ---------------- 驾照, 押金, 钱包 ----------------

    synchronized Object applyLicense(User u, String path) {
        if (path == null || path.isEmpty()) throw new Fail(520, "请上传驾照照片");
        u.license = path;
        u.isPass = 0;
        return null; // 只有 code 和 msg
    }

    synchronized Map<String, Integer> licenseStatus(User u) {
        if (u.license == null) throw new Fail(513, "未上传驾照");
        Map<String, Integer> bean = new HashMap<>();
        bean.put("is_pass", u.isPass);
        return bean;
    }

    synchronized boolean review(String phone, int isPass) {
        User u = byPhone(phone);
        if (u == null || u.license == null) return false;
        u.isPass = isPass;
        return true;
    }

    synchronized Deposit createDeposit(User u) {
        if (u.deposit > 0) throw new Fail(512, "押金已缴纳");
        if (u.refunding) throw new Fail(512, "押金退还申请受理中");
        Deposit d = new Deposit();
        d.order_no = number("D");
        d.total_fee = DEPOSIT;
        d.user = u;
        deposits.put(d.order_no, d);
        return d;
    }

    synchronized boolean notifyPaid(String orderNo) {
        Deposit d = deposits.get(orderNo);
        if (d != null && !d.paid) {
            d.paid = true;
            d.user.deposit = d.total_fee;
            System.out.println("[PAY] deposit " + orderNo + " paid");
            return true;
        }
        for (Order o : orders) {
            if (o.order_no.equals(orderNo) && o.status == 2) {
                o.status = 3;
                System.out.println("[PAY] order " + orderNo + " paid");
                return true;
            }
        }
        return false;
    }

    synchronized Map<String, Object> wallet(User u) {
        float all = 0;
        for (Order o : orders()) if (o.user == u && o.status == 3) all += o.total_fee;
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("deposit", u.deposit);
        bean.put("all_fee", all);
        bean.put("has_order", hasOrder(u) ? 1 : 0);
        bean.put("status", u.refunding ? 0 : 1);
        return bean;
    }

    private boolean hasOrder(User u) {
        for (Order o : orders()) {
            if (o.user == u && (o.status <= 2 || o.status == 3 && now() - o.end < REFUND_WAIT)) return true;
        }
        return false;
    }

    synchronized String refund(User u) {
        if (hasOrder(u)) throw new Fail(519, "订单完成20天后才可以退还押金");
        if (u.deposit <= 0) throw new Fail(512, "没有可退还的押金");
        u.deposit = 0;
        u.refunding = true;
        System.out.println("[REFUND] " + u.phone);
        return "申请已提交";
    }

    // ---------------- 车辆与停车场 ----------------

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        return Math.hypot(x, Math.toRadians(lat2 - lat1)) * 6371000;
    }

    private boolean busy(Car c) {
        for (Order o : orders()) if (o.car == c && o.status <= 1) return true;
        return false;
    }

    /** CarBean; 有订单时带 order_id 和 create_at (行程中为行程开始时间) */
    private JsonObject carJson(Car c, Order o) {
        JsonObject j = gson.toJsonTree(c).getAsJsonObject();
        if (o != null) {
            j.addProperty("order_id", o.id);
            j.addProperty("create_at", o.status == 1 ? o.start : o.createAt);
        }
        return j;
    }

    synchronized List<JsonObject> carList(int limit, double lat, double lng) {
        return cars.stream().filter(c -> !busy(c))
                .sorted(Comparator.comparingDouble(c -> distance(lat, lng, c.lat, c.lng)))
                .limit(Math.max(limit, 0)).map(c -> carJson(c, null)).collect(Collectors.toList());
    }

    synchronized List<Park> parkList(int limit, double lat, double lng) {
        return parks.stream().sorted(Comparator.comparingDouble(p -> distance(lat, lng, p.lat, p.lng)))
                .limit(Math.max(limit, 0)).collect(Collectors.toList());
    }

    synchronized boolean setEngine(int carId, boolean running) {
        for (Car c : cars) {
            if (c.id == carId) {
                c.engine = running;
                return true;
            }
        }
        return false;
    }

    // ---------------- 订单 ----------------

    /** 预约 15 分钟后失效 */
    private List<Order> orders() {
        for (Order o : orders) if (o.status == 0 && now() - o.createAt >= RESERVE_SECONDS) o.status = 4;
        return orders;
    }

    private Order find(User u, int status) {
        for (Order o : orders()) if (o.user == u && o.status == status) return o;
        return null;
    }

    private Order order(User u, String idOrNo) {
        for (Order o : orders()) {
            if ((u == null || o.user == u) && (String.valueOf(o.id).equals(idOrNo) || o.order_no.equals(idOrNo))) return o;
        }
        return null;
    }

    synchronized JsonObject reserve(User u, int carId) {
        if (u.license == null) throw new Fail(513, "未上传驾照");
        if (u.isPass == 0) throw new Fail(514, "驾照审核中");
        if (u.isPass == 2) throw new Fail(508, "驾照审核未通过");
        if (u.deposit <= 0) throw new Fail(509, "未缴纳押金");
        if (find(u, 2) != null) throw new Fail(510, "您有未支付的订单");
        if (find(u, 0) != null || find(u, 1) != null) throw new Fail(517, "您已有预约或进行中的订单");
        Car car = null;
        for (Car c : cars) if (c.id == carId) car = c;
        if (car == null || busy(car)) throw new Fail(518, "该车辆已被预约");
        Order o = new Order();
        o.id = orders.size() + 1;
        o.order_no = number("T");
        o.user = u;
        o.car = car;
        o.createAt = now();
        orders.add(o);
        return carJson(car, o);
    }

    synchronized JsonObject cancel(User u, int carId, int orderId) {
        Order o = order(u, String.valueOf(orderId));
        if (o == null || o.status != 0 || o.car.id != carId) throw new Fail(520, "预约已失效");
        o.status = 4;
        return carJson(o.car, null);
    }

    synchronized JsonObject unstart(User u) {
        Order o = find(u, 0);
        if (o == null) throw new Fail(515, "没有预约中的订单");
        return carJson(o.car, o);
    }

    synchronized JsonObject unfinish(User u) {
        Order o = find(u, 1);
        if (o == null) throw new Fail(516, "没有进行中的订单");
        return carJson(o.car, o);
    }

    synchronized String saveReturn(User u, String orderId, String address, String path) {
        Order o = order(u, orderId);
        if (o == null || o.status != 1) throw new Fail(520, "订单不在行程中");
        if (address == null || address.isEmpty() || path == null || path.isEmpty()) {
            throw new Fail(520, "停车地址和照片必填");
        }
        o.address = address;
        o.photo = path;
        return "保存成功";
    }

    synchronized List<Order> myOrders(User u, int page, int size) {
        if (page < 1 || size < 1) throw new Fail(400, "参数错误");
        List<Order> mine = new ArrayList<>();
        for (int i = orders().size() - 1; i >= 0; i--) if (orders.get(i).user == u) mine.add(orders.get(i));
        int from = Math.min((page - 1) * size, mine.size());
        return new ArrayList<>(mine.subList(from, Math.min(from + size, mine.size())));
    }

    synchronized Order orderDetail(User u, String orderId) {
        Order o = order(u, orderId);
        if (o == null) throw new Fail(520, "订单不存在");
        return o;
    }

    synchronized Order unpaid(User u) {
        Order o = find(u, 2);
        if (o == null) throw new Fail(511, "没有未支付的订单");
        return o;
    }

    // ---------------- 锁车服务器 ----------------

    private static float fee(Car c, long seconds, double metres) {
        long minutes = Math.max(1, (seconds + 59) / 60);
        return Math.round((c.per_minute * minutes + c.per_km * metres / 1000) * 100) / 100f;
    }

    /** LockResponseBean */
    private JsonObject answer(int cmd, Order o) {
        JsonObject a = new JsonObject();
        a.addProperty("cmd", cmd);
        a.addProperty("license_plate", o.car.license_plate);
        a.addProperty("type", o.car.type);
        long duration = o.status == 1 ? now() - o.start : o.duration;
        JsonObject order = new JsonObject();
        order.addProperty("create_at", o.start);
        order.addProperty("mile", 0);
        order.addProperty("duration", duration);
        order.addProperty("total_fee", o.status == 1 ? fee(o.car, duration, 0) : o.total_fee);
        a.add("order", order);
        return a;
    }

    /** 包中的 userId/session 与订单相符时返回订单 id, 否则 -1 */
    synchronized int packetOrder(String userId, String session, String orderId) {
        User u = userId == null ? null : users.get(userId);
        if (u == null || session == null || !session.equals(u.session)) return -1;
        Order o = order(u, orderId);
        return o == null ? -1 : o.id;
    }

    private Order byId(int id) {
        return orders().get(id - 1);
    }

    /** 102 开锁: 预约变为行程 */
    synchronized JsonObject unlock(int orderId) {
        Order o = byId(orderId);
        if (o.status == 0) {
            o.status = 1;
            o.start = now();
            o.path.add(new Point(o.car.lat, o.car.lng));
            System.out.println("[LOCK] " + o.car.license_plate + " unlocked, trip " + o.order_no + " started");
        }
        return o.status == 1 ? answer(202, o) : null;
    }

    /** 101: 已保存还车信息则锁车结束行程, 否则闪灯 */
    synchronized JsonObject lockCar(int orderId) {
        Order o = byId(orderId);
        if (o.address == null) {
            if (o.status <= 1) System.out.println("[LOCK] " + o.car.license_plate + " flashes its lights");
            return null;
        }
        if (o.status == 1) {
            if (o.car.engine) {
                JsonObject a = new JsonObject();
                a.addProperty("cmd", 205);
                return a;
            }
            o.end = now();
            o.duration = (int) (o.end - o.start);
            o.total_fee = fee(o.car, o.duration, 0);
            o.path.add(new Point(o.car.lat, o.car.lng));
            o.car.park_address = o.address;
            o.status = 2;
            System.out.println("[LOCK] " + o.car.license_plate + " locked, trip " + o.order_no + " ended, fee " + o.total_fee);
        }
        return o.status == 2 || o.status == 3 ? answer(201, o) : null;
    }

    /** 203: 行程中的时长和费用 */
    synchronized JsonObject tripNow(int orderId) {
        Order o = byId(orderId);
        return o.status == 1 ? answer(203, o) : null;
    }

    // ---------------- 测试读取 ----------------

    synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    synchronized String licensePath(String phone) {
        User u = byPhone(phone);
        return u == null ? null : u.license;
    }

    synchronized String depositOrderNo(String phone) {
        String no = null;
        for (Deposit d : deposits.values()) if (d.user.phone.equals(phone)) no = d.order_no;
        return no;
    }

    synchronized int orderStatus(int orderId) {
        return orderId < 1 || orderId > orders.size() ? -1 : byId(orderId).status;
    }

    synchronized String[] returnOf(int orderId) {
        if (orderId < 1 || orderId > orders.size()) return null;
        Order o = byId(orderId);
        return o.address == null ? null : new String[]{o.address, o.photo};
    }
}
