/*
 * Stand-in for the old chat-list server that ChatListActivity opens a socket to (a fixed address in the code
 * that can't be had): a small line server on a free loopback port of this machine, with its own store seeded
 * from seed-chatlist.json. A client first sends {"sender": userid}; the server answers with a greeting line,
 * then the messages kept for that user as one {"status":202,"data":[...]} line (they are handed over once),
 * and each message delivered while the user stays connected as a {"status":200,"data":{...}} line. A message
 * has sender, type (0 the address of a page, 1 text), message and sendTime; a page address in the store is a
 * path on the backend stand-in, which serves the page.
 */
package standin.server;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatListServer {
    private final Store store = new Store();
    private final String pageBase;
    private final Map<String, PrintWriter> online = new HashMap<>();
    private final Gson gson = new Gson();
    private ServerSocket server;

    /** pageBase: the backend stand-in's address, which page paths are resolved against. */
    public ChatListServer(String pageBase) {
        this.pageBase = pageBase;
        store.load("seed-chatlist.json");
    }

    /** Starts on a free loopback port and returns the port. */
    public int start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket client = server.accept();
                    new Thread(() -> serve(client)).start();
                }
            } catch (IOException e) {
                // closed
            }
        });
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    /** Keeps a message for the user and hands it over at once when the user is connected. */
    public synchronized void deliver(String userid, String sender, int type, String message, String sendTime) {
        Map<String, Object> m = Store.row("userid", userid, "sender", sender, "type", type, "message", message, "sendTime", sendTime);
        PrintWriter out = online.get(userid);
        if (out == null) {
            store.insert("message", m);
        } else {
            out.println(gson.toJson(Store.row("status", 200, "data", wire(m))));
            out.flush();
        }
    }

    private void serve(Socket client) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(client.getOutputStream());
            Map<?, ?> hello = gson.fromJson(in.readLine(), Map.class);
            String userid = String.valueOf(hello.get("sender"));
            synchronized (this) {
                out.println("connected " + userid);
                List<Map<String, Object>> kept = new ArrayList<>();
                for (Map<String, Object> m : store.where("message", "userid", userid)) kept.add(wire(m));
                store.table("message").removeIf(m -> Store.same(m.get("userid"), userid));
                if (!kept.isEmpty()) out.println(gson.toJson(Store.row("status", 202, "data", kept)));
                out.flush();
                online.put(userid, out);
            }
            while (in.readLine() != null) {
                // the client sends nothing more
            }
            synchronized (this) {
                online.remove(userid);
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private Map<String, Object> wire(Map<String, Object> m) {
        String type = ShopHandlers.str(m.get("type")).replaceAll("\\.0$", "");
        String message = ShopHandlers.str(m.get("message"));
        return Store.row("sender", m.get("sender"), "type", type, "message", "0".equals(type) ? pageBase + message : message,
                "sendTime", m.get("sendTime"));
    }
}
