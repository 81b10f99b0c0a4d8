/*
 * Stand-in for the old chat server that ChatListActivity and the consult screens (ChatNormalActivity,
 * ChatWuzhengActivity) open a socket to (a fixed address in the code that can't be had): a small line server on a
 * free loopback port of this machine, with its own store seeded from seed-chatlist.json. It keeps every message it
 * relays. A client first sends {"sender": userid}; the server answers with a greeting line. The chat list's hello
 * names nobody else: it gets the messages not yet handed to that user as one {"status":202,"data":[...]} line
 * (they are handed over once). A consult's hello also names its staff ("receiver") or its city ("city", whose
 * consult staff the store names): it gets the messages between the two as one 202 line, and each line it sends
 * ({"receiver" or "city", "type", "message", "sendTime"}) is relayed to that staff. Each message delivered while
 * its user stays connected arrives as a {"status":200,"data":{...}} line. A message has sender, type (0 the
 * address of a page, 1 text), message and sendTime; a page address in the store is a path on the backend
 * stand-in, which serves the page.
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
        Map<String, Object> m = store.insert("message", Store.row("userid", userid, "sender", sender, "type", type, "message", message, "sendTime", sendTime));
        PrintWriter out = online.get(userid);
        if (out != null) {
            m.put("handed", true);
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
                String peer = peer(hello);
                out.println("connected " + userid);
                List<Map<String, Object>> kept = new ArrayList<>();
                for (Map<String, Object> m : store.table("message")) {
                    boolean toUser = Store.same(m.get("userid"), userid);
                    if (peer == null ? toUser && m.get("handed") == null : between(m, userid, peer)) kept.add(wire(m));
                    if (peer == null && toUser) m.put("handed", true);
                }
                if (!kept.isEmpty()) out.println(gson.toJson(Store.row("status", 202, "data", kept)));
                out.flush();
                online.put(userid, out);
            }
            String line;
            while ((line = in.readLine()) != null) {
                Map<?, ?> said = gson.fromJson(line, Map.class);
                String to = peer(said);
                if (to != null) deliver(to, userid, ((Number) said.get("type")).intValue(), String.valueOf(said.get("message")), String.valueOf(said.get("sendTime")));
            }
            synchronized (this) {
                online.remove(userid, out);
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    /** Whom a line is for: the staff it names, else the consult staff of its city (the row of city "" for other cities); null for neither. */
    private String peer(Map<?, ?> line) {
        if (line.get("receiver") != null) return String.valueOf(line.get("receiver"));
        if (line.get("city") == null) return null;
        Map<String, Object> consult = store.find("consult", "city", line.get("city"));
        return ShopHandlers.str((consult != null ? consult : store.find("consult", "city", "")).get("staff"));
    }

    private static boolean between(Map<String, Object> m, String a, String b) {
        return Store.same(m.get("userid"), a) && Store.same(m.get("sender"), b) || Store.same(m.get("userid"), b) && Store.same(m.get("sender"), a);
    }

    private Map<String, Object> wire(Map<String, Object> m) {
        String type = ShopHandlers.str(m.get("type")).replaceAll("\\.0$", "");
        String message = ShopHandlers.str(m.get("message"));
        return Store.row("sender", m.get("sender"), "type", type, "message", "0".equals(type) ? pageBase + message : message,
                "sendTime", m.get("sendTime"));
    }
}
