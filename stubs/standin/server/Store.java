/*
 * Part of the stand-in for the app's backend: the in-memory store. Tables of rows (string keys to
 * JSON values), seeded by each area from its seed file beside this class (seed-*.json); ids are handed out in order.
 * Its methods hold the store's lock, as the server does while a handler works, so a test may read it meanwhile.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Random random = new Random();
    private long nextId = 1000;

    /** Adds the rows of a seed file on the class path (an object of table name to row list). */
    public void load(String resource) {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("missing seed " + resource);
            Map<String, List<Map<String, Object>>> seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
            for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet())
                for (Map<String, Object> row : e.getValue()) insert(e.getKey(), row);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Stores the row; gives it the next id when it has none. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        Map<String, Object> r = new LinkedHashMap<>(row);
        if (r.get("id") == null || "".equals(r.get("id"))) r.put("id", String.valueOf(nextId++));
        else r.put("id", String.valueOf(r.get("id")).replaceAll("\\.0$", ""));
        table(table).add(r);
        return r;
    }

    public static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) r.put((String) keyValues[i], keyValues[i + 1]);
        return r;
    }

    public synchronized List<Map<String, Object>> where(String table, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : table(table))
            if (value == null || same(r.get(key), value)) out.add(r);
        return out;
    }

    public synchronized Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> r : table(table))
            if (same(r.get(key), value)) return r;
        return null;
    }

    public synchronized boolean delete(String table, String id) {
        return table(table).removeIf(r -> same(r.get("id"), id));
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        return String.valueOf(a).replaceAll("\\.0$", "").equals(String.valueOf(b).replaceAll("\\.0$", ""));
    }

    /** Rows of one page (pages count from 1), as the app's lists read them. */
    public static List<Map<String, Object>> page(List<Map<String, Object>> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    public static int totalPage(List<?> rows, int size) {
        return (rows.size() + size - 1) / size;
    }

    /** Issues a six-digit verification code for a phone (no SMS can be sent: tests read it here). */
    public synchronized String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** True once for the code last issued to the phone. */
    public synchronized boolean useCode(String phone, String code) {
        return code != null && code.equals(codes.get(phone)) && codes.remove(phone) != null;
    }
}
