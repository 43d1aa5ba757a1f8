// Stand-in for the MOCAR servers (not reachable here): the HTTP API under /api/, file serving and the car-lock
// TCP server in one process, plus console commands for the operator's and payment provider's part.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {
    private static final File DATA = new File("stubs/backend/data");

    static final class Res {
        final int code;
        final String msg;
        final Object data;

        Res(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    private final Gson gson = new Gson();
    private final Store store;
    private final File uploads;
    private final AtomicInteger uploadSeq = new AtomicInteger();
    private final Map<String, Function<Map<String, String>, Object>> api = new HashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final HttpServer http;
    private final LockServer lock;

    private Backend(int httpPort, int lockPort) throws IOException {
        store = new Store(DATA);
        uploads = Files.createTempDirectory("mocar-upload").toFile();
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        lock = new LockServer(store, lockPort);
    }

    public static Backend start(int httpPort, int lockPort) {
        try {
            return new Backend(httpPort, lockPort);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int lockPort() {
        return lock.port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        lock.stop();
        File[] files = uploads.listFiles();
        if (files != null) for (File f : files) f.delete();
        uploads.delete();
    }

    // ---------------- 运营方和支付方 (控制台与测试) ----------------

    public boolean passLicense(String phone) {
        return store.review(phone, 1);
    }

    public boolean refuseLicense(String phone) {
        return store.review(phone, 2);
    }

    /** 支付通知: 押金单或行程订单已付 */
    public boolean notifyPaid(String orderNo) {
        return store.notifyPaid(orderNo);
    }

    public boolean setEngine(int carId, boolean running) {
        return store.setEngine(carId, running);
    }

    public String lastCode(String phone) {
        return store.lastCode(phone);
    }

    /** 用户驾照照片路径 ("upload/..."), 未上传为 null */
    public String licensePath(String phone) {
        return store.licensePath(phone);
    }

    /** 该手机号最近的押金单号, 没有为 null */
    public String depositOrderNo(String phone) {
        return store.depositOrderNo(phone);
    }

    /** 订单状态 0-4, 没有该订单为 -1 */
    public int orderStatus(int orderId) {
        return store.orderStatus(orderId);
    }

    /** 保存的还车信息 {停车地址, 照片路径}, 没有为 null */
    public String[] returnOf(int orderId) {
        return store.returnOf(orderId);
    }

    // ---------------- HTTP ----------------

    private Store.User u(Map<String, String> p) {
        return store.user(p.get("mid"), p.get("session"));
    }

    private static int num(Map<String, String> p, String key) {
        return Integer.parseInt(p.get(key));
    }

    private static double dbl(Map<String, String> p, String key) {
        return Double.parseDouble(p.get(key));
    }

    private void routes() {
        api.put("Login/sendCapitcha", p -> store.sendCode(p.get("phone")));
        api.put("Login/login", p -> store.login(p.get("phone"), p.get("capitcha")));
        api.put("Personal/applyLicense", p -> store.applyLicense(u(p), p.get("path")));
        api.put("Personal/licenseStatus", p -> store.licenseStatus(u(p)));
        api.put("Personal/createDepositOrder", p -> store.createDeposit(u(p)));
        api.put("Personal/myWallet", p -> store.wallet(u(p)));
        api.put("Personal/refund", p -> store.refund(u(p)));
        api.put("Personal/myOrder", p -> store.myOrders(u(p), num(p, "page"), num(p, "size")));
        api.put("Personal/orderDetail", p -> store.orderDetail(u(p), p.get("order_id")));
        api.put("Personal/unpaidOrder", p -> store.unpaid(u(p)));
        api.put("Car/carList", p -> store.carList(num(p, "limit"), dbl(p, "lat"), dbl(p, "lng")));
        api.put("Car/parkList", p -> store.parkList(num(p, "limit"), dbl(p, "lat"), dbl(p, "lng")));
        api.put("Order/unstartOrder", p -> store.unstart(u(p)));
        api.put("Order/unfinishOrder", p -> store.unfinish(u(p)));
        api.put("Order/reserveCar", p -> store.reserve(u(p), num(p, "car_id")));
        api.put("Order/disappointmentCar", p -> store.cancel(u(p), num(p, "car_id"), num(p, "order_id")));
        api.put("Order/lock", p -> store.saveReturn(u(p), p.get("order_id"), p.get("address"), p.get("path")));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/") && "POST".equals(ex.getRequestMethod())) {
                String name = path.substring(5);
                Function<Map<String, String>, Object> f = api.get(name);
                if (f == null && !name.equals("Upload/uploadFile")) {
                    reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Res res;
                try {
                    res = new Res(200, "", f == null ? upload(ex) : f.apply(form(ex)));
                } catch (Store.Fail e) {
                    res = new Res(e.code, e.getMessage(), null);
                } catch (NumberFormatException | NullPointerException e) {
                    res = new Res(400, "参数错误", null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    res = new Res(500, "服务器错误", null);
                }
                reply(ex, 200, "application/json; charset=utf-8", gson.toJson(res).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(ex.getRequestMethod())) {
                String rel = path.substring(1);
                File file = rel.startsWith("upload/") ? new File(uploads, rel.substring(7)) : new File(DATA, rel);
                if (rel.contains("..") || !file.isFile()) {
                    reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(ex, 200, type(rel), Files.readAllBytes(file.toPath()));
                }
            } else {
                reply(ex, 405, "text/plain", new byte[0]);
            }
        } finally {
            ex.close();
        }
    }

    private static String type(String name) {
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    /** 表单 (及查询串) 参数 */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String s : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = s.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(s.substring(0, eq), "UTF-8"), URLDecoder.decode(s.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    /** multipart 上传, 文件部分名为 Photos; 回答 UploadBean */
    private Object upload(HttpExchange ex) throws IOException {
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!b.find()) throw new Store.Fail(400, "参数错误");
        // ISO-8859-1 逐字节对应, 便于按字符串切分二进制内容
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.substring(0, h).contains("name=\"Photos\"")) continue;
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
            String name = (fn.find() ? new File(fn.group(1)).getName() : "photo").replaceAll("[^A-Za-z0-9._-]", "_");
            name = uploadSeq.incrementAndGet() + "_" + name;
            String content = part.substring(h + 4, Math.max(h + 4, part.length() - 2)); // 去掉结尾的 \r\n
            Files.write(new File(uploads, name).toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
            return Collections.singletonMap("path", "upload/" + name);
        }
        throw new Store.Fail(520, "没有上传文件");
    }

    // ---------------- 控制台 ----------------

    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Integer.parseInt(args[1]) : 2333);
        System.out.println("MOCAR backend: http port " + b.httpPort() + ", lock port " + b.lockPort());
        System.out.println("App setting: -Dmocar.host=127.0.0.1:" + b.httpPort() + " -Dmocar.lock.port=" + b.lockPort());
        System.out.println("Commands: pass <phone> | refuse <phone> | paid <order_no> | engine <car_id> on|off | quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty()) continue;
            if (w[0].equals("quit")) break;
            boolean ok = false;
            try {
                if (w[0].equals("pass") && w.length == 2) ok = b.passLicense(w[1]);
                else if (w[0].equals("refuse") && w.length == 2) ok = b.refuseLicense(w[1]);
                else if (w[0].equals("paid") && w.length == 2) ok = b.notifyPaid(w[1]);
                else if (w[0].equals("engine") && w.length == 3 && w[2].matches("on|off")) {
                    ok = b.setEngine(Integer.parseInt(w[1]), w[2].equals("on"));
                }
            } catch (NumberFormatException ignored) {
            }
            System.out.println(ok ? "ok" : "? (unknown command, phone, order or car)");
        }
        b.stop();
    }
}
