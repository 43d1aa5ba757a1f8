// Stand-in for the MOCAR car-lock server: TCP, JSON LockBean packets ended by "\r" in, bare LockResponseBean JSON out.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class LockServer {
    static final int TICK_SECONDS = 3;

    static final class Packet {
        int cmd;
        String orderId, id, userId, session;
    }

    private final Gson gson = new Gson();
    private final Store store;
    private final ServerSocket server;
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
    /** 订单 id -> 与之绑定的连接 */
    private final Map<Integer, Conn> bound = new ConcurrentHashMap<>();
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();

    LockServer(Store store, int port) throws IOException {
        this.store = store;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(this::accept);
        ticker.scheduleAtFixedRate(this::tick, TICK_SECONDS, TICK_SECONDS, TimeUnit.SECONDS);
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        ticker.shutdownNow();
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) c.close();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "lock-server");
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        try {
            while (true) {
                Conn c = new Conn(server.accept());
                conns.add(c);
                daemon(c::read);
            }
        } catch (IOException closed) {
            // 服务器已关闭
        }
    }

    private void tick() {
        try {
            for (Map.Entry<Integer, Conn> e : bound.entrySet()) {
                JsonObject a = store.tripNow(e.getKey());
                if (a != null) e.getValue().send(a);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void packet(Conn c, String msg) {
        Packet p;
        try {
            p = gson.fromJson(msg, Packet.class);
        } catch (JsonParseException e) {
            return;
        }
        if (p == null) return;
        int orderId = store.packetOrder(p.userId, p.session, p.orderId);
        if (orderId < 0) return;
        bound.put(orderId, c); // 103 只绑定, 102/101 也绑定
        JsonObject a = p.cmd == 102 ? store.unlock(orderId) : p.cmd == 101 ? store.lockCar(orderId) : null;
        if (a != null) c.send(a);
    }

    private final class Conn {
        private final Socket socket;
        private long last;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void read() {
            try (InputStream in = new BufferedInputStream(socket.getInputStream())) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                for (int b; (b = in.read()) >= 0; ) {
                    if (b != '\r') {
                        buf.write(b);
                        continue;
                    }
                    String msg = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
                    buf.reset();
                    if (!msg.isEmpty()) packet(this, msg);
                }
            } catch (IOException ignored) {
            }
            close();
        }

        /** 两次发送至少隔 200ms, 免得客户端一次读到两个包 */
        synchronized void send(JsonObject a) {
            try {
                long wait = last + 200 - System.currentTimeMillis();
                if (wait > 0) Thread.sleep(wait);
                OutputStream out = socket.getOutputStream();
                out.write(a.toString().getBytes(StandardCharsets.UTF_8));
                out.flush();
                last = System.currentTimeMillis();
            } catch (IOException | InterruptedException e) {
                close();
            }
        }

        void close() {
            conns.remove(this);
            bound.values().removeIf(c -> c == this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
