// Stand-in of the site's server, for development and tests only: what clients sent, kept as
// records (flat string maps with a "kind" and a "time") in memory and, when a state file is
// given, written to that file after each change. The data folder is never written.
package hw04server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    private final List<Map<String, String>> records = new ArrayList<>();
    private final File file;

    @SuppressWarnings("unchecked")
    Store(File file) throws IOException {
        this.file = file;
        if (file == null || !file.isFile()) return;
        for (Object o : (List<Object>) Json.read(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))) {
            Map<String, String> r = new LinkedHashMap<>();
            ((Map<String, Object>) o).forEach((k, v) -> r.put(k, String.valueOf(v)));
            records.add(r);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Appends a record of kind with the given key, value pairs; answers a copy of it. */
    synchronized Map<String, String> add(String kind, String... kv) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("kind", kind);
        r.put("time", now());
        for (int i = 0; i + 1 < kv.length; i += 2) r.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        records.add(r);
        save();
        return new LinkedHashMap<>(r);
    }

    /** Replaces the records of kind that match the first keys pairs of kv by one new record. */
    synchronized Map<String, String> put(String kind, int keys, String... kv) {
        String[] match = java.util.Arrays.copyOf(kv, keys * 2);
        records.removeIf(r -> matches(r, kind, match));
        return add(kind, kv);
    }

    /** Copies of the records of kind whose fields equal the given key, value pairs, oldest first. */
    synchronized List<Map<String, String>> find(String kind, String... kv) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : records) if (matches(r, kind, kv)) out.add(new LinkedHashMap<>(r));
        return out;
    }

    Map<String, String> last(String kind, String... kv) {
        List<Map<String, String>> l = find(kind, kv);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    int count(String kind, String... kv) {
        return find(kind, kv).size();
    }

    private static boolean matches(Map<String, String> r, String kind, String... kv) {
        if (!kind.equals(r.get("kind"))) return false;
        for (int i = 0; i + 1 < kv.length; i += 2) if (!String.valueOf(kv[i + 1]).equals(r.get(kv[i]))) return false;
        return true;
    }

    private void save() {
        if (file == null) return;
        try {
            File tmp = new File(file.getAbsoluteFile().getParentFile(), file.getName() + ".tmp");
            tmp.getParentFile().mkdirs();
            Files.write(tmp.toPath(), Json.write(records).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            System.err.println("site stand-in: state not saved: " + e);
        }
    }
}
