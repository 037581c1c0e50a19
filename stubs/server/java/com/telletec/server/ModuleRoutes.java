package com.telletec.server;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Paths of the stub server for: online config, update, NPS, log upload, statistics. */
final class ModuleRoutes {

    /** NPS scores by "userId_version". */
    static final Map<String, Integer> SCORES = new ConcurrentHashMap<>();
    static final List<Map<String, Object>> LOGS = new ArrayList<>();
    static final List<Map<String, String>> STATS = new ArrayList<>();

    private ModuleRoutes() {
    }

    static void register() {
        List<Map<String, Object>> versions = StubServer.json("modules/versions.json",
                new TypeToken<List<Map<String, Object>>>() { }.getType());
        Map<String, Map<String, String>> config = StubServer.json("modules/config.json",
                new TypeToken<Map<String, Map<String, String>>>() { }.getType());

        // The newest version published for the app type and platform, with the URL of its package.
        StubServer.route("/app/version/check", r -> {
            Map<String, Object> newest = null;
            for (Map<String, Object> v : versions) {
                if (((Number) v.get("appType")).intValue() == r.getInt("appType", -1)
                        && ((Number) v.get("platform")).intValue() == r.getInt("platform", -1)
                        && (newest == null || compare((String) v.get("version"), (String) newest.get("version")) > 0)) {
                    newest = v;
                }
            }
            Map<String, Object> res = null;
            if (newest != null) {
                res = new LinkedHashMap<>();
                res.put("version", newest.get("version"));
                res.put("content", newest.get("content"));
                res.put("url", "https://" + r.host + "/app/download/" + packageName(newest));
            }
            return envelope(res == null ? 1 : 0, res == null ? "没有版本" : "ok", res);
        });
        for (Map<String, Object> v : versions) {
            byte[] apk = new byte[((Number) v.get("size")).intValue()];
            byte[] mark = ("telletec " + v.get("version") + "\n").getBytes();
            for (int i = 0; i < apk.length; i++) {
                apk[i] = mark[i % mark.length];
            }
            StubServer.route("/app/download/" + packageName(v), r -> apk);
        }

        StubServer.route("/app/config/list", r -> {
            Map<String, String> values = config.get(String.valueOf(r.getInt("appType", -1)));
            return envelope(values == null ? 1 : 0, values == null ? "没有配置" : "ok", values);
        });

        // Remembers the score per user and version.
        StubServer.route("/nps/commit", r -> {
            int score = r.getInt("score", -1);
            if (score < 0 || score > 10 || r.get("version") == null) {
                return envelope(1, "分数无效", null);
            }
            SCORES.put(r.getInt("userId", 0) + "_" + r.get("version"), score);
            return envelope(0, "ok", null);
        });
        StubServer.route("/nps/score", r -> envelope(0, "ok", SCORES.get(r.getInt("userId", 0) + "_" + r.get("version"))));

        // Stores the uploaded zip and lists its entries.
        StubServer.route("/log/upload", r -> {
            byte[] zip = r.parts.get("file");
            if (zip == null) {
                return envelope(1, "没有文件", null);
            }
            File dir = new File(System.getProperty("java.io.tmpdir"), "stub-logs");
            dir.mkdirs();
            File file = File.createTempFile("log", ".zip", dir);
            Files.write(file.toPath(), zip);
            List<String> entries = new ArrayList<>();
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    entries.add(e.getName());
                }
            }
            Map<String, Object> record = new LinkedHashMap<>(r.params);
            record.put("file", file.getAbsolutePath());
            record.put("entries", entries);
            synchronized (LOGS) {
                LOGS.add(record);
            }
            return envelope(0, "ok", null);
        });
        StubServer.route("/log/list", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            synchronized (LOGS) {
                for (Map<String, Object> record : LOGS) {
                    if (String.valueOf(r.get("userName")).equals(record.get("userName"))) {
                        found.add(record);
                    }
                }
            }
            return envelope(0, "ok", found);
        });

        for (String kind : new String[]{"login", "reg", "userpaper"}) {
            StubServer.route("/tongji/" + kind + "/add", r -> {
                if (r.get("userId") == null) {
                    return envelope(1, "缺少用户", null);
                }
                Map<String, String> record = new LinkedHashMap<>(r.params);
                record.put("kind", kind);
                synchronized (STATS) {
                    STATS.add(record);
                }
                return envelope(0, "ok", null);
            });
        }
        StubServer.route("/tongji/list", r -> {
            List<Map<String, String>> found = new ArrayList<>();
            synchronized (STATS) {
                for (Map<String, String> record : STATS) {
                    if (record.get("userId").equals(r.get("userId"))) {
                        found.add(record);
                    }
                }
            }
            return envelope(0, "ok", found);
        });
    }

    private static String packageName(Map<String, Object> version) {
        return "telletec-" + version.get("version") + ".apk";
    }

    /** Dotted versions compared part by part as numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static Map<String, Object> envelope(int state, String info, Object res) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", state);
        m.put("stateInfo", info);
        m.put("resInfo", res);
        return m;
    }
}
