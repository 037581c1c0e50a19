package com.telletec.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Paths of the stub server for: answering and reports. Titles and papers come from
 * data/answer-papers.json; each start makes a user paper that keeps the answers and the time the
 * app sends, a hand-in scores it (objective titles by their answers, subjective ones by the
 * user's own evaluation or score), and the report and per-title statistics are computed from the
 * finished user papers. Wrong titles of finished papers are kept per user.
 */
final class AnswerRoutes {

    /** title id (sub-titles too) to its data */
    static final Map<Integer, JsonObject> TITLES = new LinkedHashMap<>();
    /** paper id to its data: b id, c type, d name, i time limit (minutes), groups */
    static final Map<String, JsonObject> PAPERS = new LinkedHashMap<>();
    static final Map<String, UserPaper> USER_PAPERS = new LinkedHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(50000);

    private static final String MEDIA = "/answer/media/";

    private AnswerRoutes() {
    }

    /** One start of a paper by one user. */
    static final class UserPaper {
        String id;
        int userId;
        /** the lists' record of this start, for papers of the lists' store */
        QbankStore.UserPaper stored;
        JsonObject paper;
        int state;
        long usedTime;
        long createTime;
        /** title id to {h state, i score, ds answers, es fenlu answers} */
        final Map<Integer, JsonObject> answers = new LinkedHashMap<>();
    }

    static void register() {
        JsonObject data = StubServer.json("answer-papers.json", JsonObject.class);
        for (JsonElement title : data.getAsJsonArray("titles")) {
            addTitle(title.getAsJsonObject());
        }
        for (JsonElement paper : data.getAsJsonArray("papers")) {
            PAPERS.put(paper.getAsJsonObject().get("b").getAsString(), paper.getAsJsonObject());
        }
        StubServer.route("/app/exam/titles", r -> start(r, false));
        StubServer.route("/app/exam/paper-groups", r -> start(r, true));
        StubServer.route("/app/exam/papers", r -> start(r, true));
        StubServer.route("/app/exam/submit-papers", r -> submit(r, false));
        StubServer.route("/app/exam/submit-paper-groups", r -> submit(r, true));
        StubServer.route("/app/exam/submit-title-groups", r -> submit(r, true));
        StubServer.route("/app/exam/record", AnswerRoutes::report);
        StubServer.route("/app/exam/statistic", r -> statistic(r, false));
        StubServer.route("/app/exam/statistic-group", r -> statistic(r, true));
        StubServer.route("/api/mobile", AnswerRoutes::playUrl);
        for (String name : new String[]{"figure1.png", "figure2.png", "analysis1.mp3", "analysis1.mp4"}) {
            StubServer.route(MEDIA + name, r -> media(name));
        }
    }

    private static void addTitle(JsonObject title) {
        TITLES.put(title.get("a").getAsInt(), title);
        if (title.has("fs")) {
            for (JsonElement sub : title.getAsJsonArray("fs")) {
                addTitle(sub.getAsJsonObject());
            }
        }
    }

    // ---- requests

    /** The form fields, or the fields of a JSON body. */
    private static JsonObject fields(StubServer.Request r) {
        String body = new String(r.body, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            return JsonParser.parseString(body).getAsJsonObject();
        }
        JsonObject fields = new JsonObject();
        r.params.forEach(fields::addProperty);
        return fields;
    }

    private static Object ok(Object data) {
        return QbankRoutes.ok(data);
    }

    private static Object fail(int status, String message) {
        return QbankRoutes.fail(status, message);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---- start and continue

    /**
     * Opens a paper: a finished user paper by its id (review), else the user's unfinished start of
     * the paper (key a = paper id, or a title id for wrong and collected titles), else a new start.
     */
    private static Object start(StubServer.Request r, boolean grouped) {
        JsonObject f = fields(r);
        String key = text(f, "a");
        int user = QbankRoutes.uid(r);
        UserPaper up = USER_PAPERS.get(key);
        if (up == null) {
            for (UserPaper old : USER_PAPERS.values()) {
                if (old.userId == user && old.paper.get("b").getAsString().equals(key) && old.state != 100) {
                    up = old;
                }
            }
        }
        if (up == null) {
            JsonObject paper = PAPERS.containsKey(key) ? PAPERS.get(key) : storePaper(key);
            if (paper == null && key.matches("\\d+") && title(Long.parseLong(key)) != null) {
                paper = singleTitlePaper(Integer.parseInt(key), f.has("b") ? f.get("b").getAsInt() : 5);
            }
            if (paper == null) {
                return fail(1007, "试卷不存在");
            }
            up = new UserPaper();
            up.userId = user;
            up.paper = paper;
            up.createTime = System.currentTimeMillis();
            if (QbankStore.paper(paper.get("b").getAsLong()) != null) {
                QbankStore.UserPaper stored = QbankStore.startPaper(user, f.has("c") ? f.get("c").getAsInt() : 0, paper.get("b").getAsLong());
                up.id = String.valueOf(stored.id);
                up.stored = stored;
            } else {
                up.id = String.valueOf(IDS.incrementAndGet());
            }
            USER_PAPERS.put(up.id, up);
        }
        return ok(paperJson(up, grouped));
    }

    /** A paper of the lists' store in this file's form (its titles are choice titles). */
    private static JsonObject storePaper(String key) {
        QbankStore.Paper stored = key.matches("\\d+") ? QbankStore.paper(Long.parseLong(key)) : null;
        if (stored == null || stored.titles.isEmpty()) {
            return null;
        }
        JsonObject paper = new JsonObject();
        paper.addProperty("b", key);
        paper.addProperty("c", stored.type);
        paper.addProperty("d", stored.name);
        paper.addProperty("i", 0);
        if (stored.type == 2 || stored.type == 3) {
            // past and inner papers are scored, a point a title
            paper.addProperty("score", true);
        }
        JsonArray ids = new JsonArray();
        for (QbankStore.Title title : stored.titles) {
            ids.add(title(title.id).get("a"));
        }
        JsonObject group = new JsonObject();
        group.add("titles", ids);
        JsonArray groups = new JsonArray();
        groups.add(group);
        paper.add("groups", groups);
        return paper;
    }

    /** A title of this file, or of the lists' store turned into this file's form. */
    private static JsonObject title(long id) {
        JsonObject title = TITLES.get((int) id);
        QbankStore.Title stored = title == null ? QbankStore.title(id) : null;
        if (stored != null) {
            title = new JsonObject();
            title.addProperty("a", (int) stored.id);
            title.addProperty("j", stored.type);
            title.addProperty("w", stored.type == 1 ? "单选题" : stored.type == 2 ? "多选题" : "判断题");
            title.addProperty("b", stored.des);
            title.addProperty("e", stored.analysis);
            title.addProperty("k", 1);
            JsonArray options = new JsonArray();
            for (QbankStore.Option option : stored.options) {
                JsonObject o = new JsonObject();
                o.addProperty("a", options.size() + 1);
                o.addProperty("b", option.text);
                options.add(o);
            }
            title.add("as", options);
            JsonArray answers = new JsonArray();
            for (String answer : stored.answers) {
                JsonObject a = new JsonObject();
                a.addProperty("a", answer);
                answers.add(a);
            }
            title.add("bs", answers);
            JsonArray points = new JsonArray();
            JsonObject point = new JsonObject();
            point.addProperty("a", stored.point);
            points.add(point);
            title.add("gs", points);
            TITLES.put((int) stored.id, title);
        }
        return title;
    }

    private static JsonObject singleTitlePaper(int titleId, int type) {
        JsonObject paper = new JsonObject();
        paper.addProperty("b", String.valueOf(titleId));
        paper.addProperty("c", type);
        paper.addProperty("d", type == 5 ? "错题练习" : "题目练习");
        paper.addProperty("i", 0);
        JsonArray groups = new JsonArray();
        JsonObject group = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(titleId);
        group.add("titles", ids);
        groups.add(group);
        paper.add("groups", groups);
        return paper;
    }

    private static List<Integer> topIds(JsonObject paper) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement group : paper.getAsJsonArray("groups")) {
            for (JsonElement id : group.getAsJsonObject().getAsJsonArray("titles")) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    /** Titles as answered and counted: a material title stands for its sub-titles. */
    private static List<JsonObject> answerTitles(JsonObject paper) {
        List<JsonObject> list = new ArrayList<>();
        for (int id : topIds(paper)) {
            JsonObject title = title(id);
            if (title.has("fs")) {
                for (JsonElement sub : title.getAsJsonArray("fs")) {
                    list.add(sub.getAsJsonObject());
                }
            } else {
                list.add(title);
            }
        }
        return list;
    }

    private static JsonObject paperJson(UserPaper up, boolean grouped) {
        JsonObject paper = new JsonObject();
        paper.addProperty("a", up.id);
        paper.addProperty("b", up.paper.get("b").getAsString());
        paper.addProperty("c", up.paper.get("c").getAsInt());
        paper.addProperty("d", text(up.paper, "d"));
        paper.addProperty("f", up.state);
        paper.addProperty("g", up.usedTime);
        paper.addProperty("h", answerTitles(up.paper).size());
        paper.addProperty("i", up.paper.get("i").getAsInt());
        paper.addProperty("j", up.answers.size());
        paper.addProperty("createPaperTime", up.createTime);
        JsonArray list = new JsonArray();
        for (JsonElement g : up.paper.getAsJsonArray("groups")) {
            JsonObject def = g.getAsJsonObject();
            JsonArray titles = new JsonArray();
            for (JsonElement id : def.getAsJsonArray("titles")) {
                titles.add(titleJson(up, title(id.getAsLong())));
            }
            if (!grouped) {
                list.addAll(titles);
                continue;
            }
            JsonObject group = new JsonObject();
            for (String k : new String[]{"a", "b", "c", "d"}) {
                if (def.has(k)) {
                    group.add(k, def.get(k));
                }
            }
            group.add("as", titles);
            list.add(group);
        }
        paper.add("as", list);
        return paper;
    }

    /** A title with the user's answers and state, and its right rate over all finished papers. */
    private static JsonObject titleJson(UserPaper up, JsonObject def) {
        JsonObject title = def.deepCopy();
        JsonObject answer = up.answers.get(def.get("a").getAsInt());
        if (answer != null) {
            for (Map.Entry<String, JsonElement> e : answer.entrySet()) {
                title.add(e.getKey(), e.getValue());
            }
        }
        int done = 0;
        int right = 0;
        for (UserPaper other : USER_PAPERS.values()) {
            JsonObject a = other.state == 100 ? other.answers.get(def.get("a").getAsInt()) : null;
            if (a != null && a.has("h")) {
                done++;
                right += a.get("h").getAsInt() == 1 ? 1 : 0;
            }
        }
        title.addProperty("s", done == 0 ? "0%" : right * 100 / done + "%");
        title.addProperty("u", done);
        if (def.has("fs")) {
            JsonArray subs = new JsonArray();
            for (JsonElement sub : def.getAsJsonArray("fs")) {
                subs.add(titleJson(up, sub.getAsJsonObject()));
            }
            title.add("fs", subs);
        }
        return title;
    }

    // ---- submit

    /**
     * Saves (d = 0) or hands in (d = 1) the answers sent. A hand-in scores the objective titles;
     * if answered subjective titles remain, the paper waits in state 4 for the user's evaluation,
     * else (and on the hand-in of state 4) it is finished (100) and its wrong titles are kept.
     */
    private static Object submit(StubServer.Request r, boolean grouped) {
        JsonObject body = fields(r);
        UserPaper up = USER_PAPERS.get(text(body, "a"));
        if (up == null) {
            return fail(1007, "试卷不存在");
        }
        if (up.state == 100) {
            return fail(1005, "试卷已交卷");
        }
        up.usedTime = body.has("e") ? body.get("e").getAsLong() : up.usedTime;
        boolean handIn = body.has("d") && body.get("d").getAsInt() != 0;
        if (body.has("as")) {
            for (JsonElement e : body.getAsJsonArray("as")) {
                JsonObject sent = e.getAsJsonObject();
                int id = sent.get("a").getAsInt();
                JsonObject answer = up.answers.computeIfAbsent(id, k -> new JsonObject());
                if (sent.has("as")) {
                    answer.add("ds", sent.get("as"));
                }
                if (sent.has("bs")) {
                    answer.add("es", sent.get("bs"));
                }
                if (!text(sent, "b").isEmpty()) {
                    answer.addProperty("h", Integer.parseInt(text(sent, "b")));
                }
                if (!text(sent, "c").isEmpty()) {
                    answer.addProperty("i", Double.parseDouble(text(sent, "c")));
                }
            }
        }
        if (!handIn) {
            up.state = 2;
        } else if (up.state == 4) {
            finishSelfChecked(up);
        } else {
            boolean waits = false;
            for (JsonObject def : answerTitles(up.paper)) {
                JsonObject answer = up.answers.computeIfAbsent(def.get("a").getAsInt(), k -> new JsonObject());
                if (!answered(def, answer)) {
                    answer.addProperty("h", 2);
                } else if (subjective(def)) {
                    answer.addProperty("h", 2);
                    waits = true;
                } else {
                    boolean right = right(def, answer);
                    answer.addProperty("h", right ? 1 : 0);
                    answer.addProperty("i", right ? def.get("k").getAsDouble() : 0);
                }
            }
            up.state = waits ? 4 : 100;
        }
        if (up.stored != null) {
            // the lists' store counts the start, its answers and wrong titles the same way
            Map<Long, List<String>> answers = new LinkedHashMap<>();
            for (Map.Entry<Integer, JsonObject> e : up.answers.entrySet()) {
                answers.put((long) e.getKey(), list(e.getValue(), "ds"));
            }
            QbankStore.submit(up.stored, answers, up.usedTime, up.state == 100);
            if (up.state == 100) {
                // right and wrong as scored here: the store has no titles of data/answer-papers.json
                up.stored.right = 0;
                up.stored.wrong = 0;
                for (JsonObject def : answerTitles(up.paper)) {
                    int state = up.answers.get(def.get("a").getAsInt()).get("h").getAsInt();
                    up.stored.right += state == 1 ? 1 : 0;
                    up.stored.wrong += state == 0 ? 1 : 0;
                }
            }
        }
        return ok(paperJson(up, grouped));
    }

    /** After the evaluation: the score sent (score papers, or state -100) or the state the user chose decides. */
    private static void finishSelfChecked(UserPaper up) {
        for (JsonObject def : answerTitles(up.paper)) {
            JsonObject answer = up.answers.get(def.get("a").getAsInt());
            if (!subjective(def) || !answered(def, answer)) {
                continue;
            }
            int state = answer.has("h") ? answer.get("h").getAsInt() : 2;
            if (state == -100 || scored(up)) {
                double score = answer.has("i") ? answer.get("i").getAsDouble() : 0;
                state = score >= def.get("k").getAsDouble() ? 1 : 0;
            } else if (state == 1) {
                answer.addProperty("i", def.get("k").getAsDouble());
            } else if (state != 0) {
                state = 0;
                answer.addProperty("i", 0);
            }
            answer.addProperty("h", state);
        }
        up.state = 100;
    }

    private static boolean subjective(JsonObject def) {
        return def.get("j").getAsInt() == 6;
    }

    private static List<String> list(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                list.add(text(e.getAsJsonObject(), "a").trim());
            }
        }
        return list;
    }

    private static boolean answered(JsonObject def, JsonObject answer) {
        if (def.get("j").getAsInt() == 5) {
            return answer != null && answer.has("es") && answer.get("es").isJsonArray() && answer.getAsJsonArray("es").size() > 0;
        }
        for (String a : list(answer, "ds")) {
            if (!a.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static boolean right(JsonObject def, JsonObject answer) {
        int template = def.get("j").getAsInt();
        if (template == 5) {
            return lines(def.getAsJsonArray("cs")).equals(lines(answer.getAsJsonArray("es")));
        }
        List<String> user = list(answer, "ds");
        List<String> right = list(def, "bs");
        if (template == 10 && !user.isEmpty()) {
            // the last answer is the reason
            user = user.subList(0, Math.max(1, user.size() - 1));
            user.removeIf(String::isEmpty);
        }
        if (template == 2) {
            return new HashSet<>(user).equals(new HashSet<>(right));
        }
        return user.equals(right);
    }

    /** A journal entry's lines, in any order: type, subject, amount. */
    private static Set<String> lines(JsonArray groups) {
        Set<String> lines = new HashSet<>();
        for (JsonElement g : groups) {
            for (JsonElement l : g.getAsJsonObject().getAsJsonArray("as")) {
                JsonObject line = l.getAsJsonObject();
                lines.add(text(line, "b") + "|" + text(line, "c").trim() + "|" + (line.has("d") ? line.get("d").getAsDouble() : -9999));
            }
        }
        return lines;
    }

    // ---- report and statistics

    private static boolean scored(UserPaper up) {
        return up.paper.has("score");
    }

    private static double result(UserPaper up) {
        double score = 0;
        int right = 0;
        List<JsonObject> titles = answerTitles(up.paper);
        for (JsonObject def : titles) {
            JsonObject answer = up.answers.get(def.get("a").getAsInt());
            score += answer != null && answer.has("i") ? Math.max(0, answer.get("i").getAsDouble()) : 0;
            right += answer != null && answer.has("h") && answer.get("h").getAsInt() == 1 ? 1 : 0;
        }
        return scored(up) ? score : titles.isEmpty() ? 0 : right * 100.0 / titles.size();
    }

    /** The user's score or right rate and time, with the average, best and rank of all finishes. */
    private static Object report(StubServer.Request r) {
        UserPaper up = USER_PAPERS.get(text(fields(r), "b"));
        if (up == null || up.state != 100) {
            return fail(1007, "报告不存在");
        }
        double mine = result(up);
        double sum = 0;
        double best = 0;
        long time = 0;
        int count = 0;
        int rank = 1;
        for (UserPaper other : USER_PAPERS.values()) {
            if (other.state == 100 && other.paper.get("b").equals(up.paper.get("b"))) {
                double value = result(other);
                sum += value;
                best = Math.max(best, value);
                time += other.usedTime;
                count++;
                rank += value > mine ? 1 : 0;
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("a", mine);
        report.addProperty("b", up.usedTime);
        report.addProperty("c", sum / count);
        report.addProperty("d", rank);
        report.addProperty("e", time / count);
        report.addProperty("f", best);
        report.addProperty("g", String.valueOf(count));
        report.addProperty("k", up.paper.get("b").getAsString());
        return ok(report);
    }

    private static Object statistic(StubServer.Request r, boolean grouped) {
        UserPaper up = USER_PAPERS.get(text(fields(r), "a"));
        if (up == null || up.state != 100) {
            return fail(1007, "报告不存在");
        }
        int right = 0;
        int wrong = 0;
        List<JsonObject> titles = answerTitles(up.paper);
        for (JsonObject def : titles) {
            int state = up.answers.get(def.get("a").getAsInt()).get("h").getAsInt();
            right += state == 1 ? 1 : 0;
            wrong += state == 1 ? 0 : 1;
        }
        JsonObject statistic = new JsonObject();
        statistic.addProperty("a", up.id);
        statistic.addProperty("b", up.paper.get("b").getAsString());
        double result = result(up);
        statistic.addProperty("f", scored(up) ? String.valueOf(result) : Math.round(result) + "%");
        statistic.addProperty("g", result >= 90 ? 1 : result >= 60 ? 2 : 3);
        statistic.addProperty("h", String.valueOf(titles.size()));
        statistic.addProperty("i", String.valueOf(right));
        statistic.addProperty("j", String.valueOf(wrong));
        statistic.add("as", paperJson(up, grouped).get("as"));
        return ok(statistic);
    }

    // ---- video play URL and media files

    /** The video service's play-URL lookup, in its XML form. */
    private static Object playUrl(StubServer.Request r) {
        String id = r.get("videoid");
        String xml = "cc-video-1".equals(id)
                ? "<video><copy><playurl>http://media.qbank.example" + MEDIA + "analysis1.mp4</playurl></copy></video>"
                : "<video></video>";
        return new StubServer.Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static Object media(String name) throws java.io.IOException {
        try (java.io.InputStream in = StubServer.data("answer-media/" + name)) {
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp3") ? "audio/mpeg" : "video/mp4";
            return new StubServer.Reply(200, type, in.readAllBytes());
        }
    }
}
