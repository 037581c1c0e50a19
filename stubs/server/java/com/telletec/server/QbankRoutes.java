package com.telletec.server;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Paths of the stub server for: question-bank foundation and home. */
final class QbankRoutes {

    private QbankRoutes() {
    }

    static void register() {
        // the app's own subject list (a = sku) and the question bank's (a = sku, b = sku when set)
        StubServer.route("/app/subject/list", r -> ok(subjectList(r, r.getInt("a", 0))));
        StubServer.route("/qbank/subject/list", r -> ok(subjectList(r, r.getInt("b", r.getInt("a", 0)))));
        StubServer.route("/qbank/subject/statistics", QbankRoutes::statistics);
        StubServer.route("/qbank/exam/date", QbankRoutes::examDate);
        StubServer.route("/qbank/exam/date/update", r -> {
            if (QbankStore.subject(r.getInt("b", 0)) == null) {
                return fail(1001, "科目不存在");
            }
            QbankStore.setExamDate(uid(r), r.getInt("a", 0), r.getInt("b", 0), Long.parseLong(r.get("c")));
            return ok(null);
        });
        StubServer.route("/qbank/upload/papers", QbankRoutes::upload);
        StubServer.route("/qbank/upload/collects", QbankRoutes::upload);
        StubServer.route("/qbank/upload/wrongs", QbankRoutes::upload);
    }

    /** The user id the question-bank client sends in header "uid" (0 = nobody). */
    static int uid(StubServer.Request r) {
        String uid = r.header("uid");
        return uid == null || uid.isEmpty() ? 0 : Integer.parseInt(uid);
    }

    /** The question-bank envelope {state, stateInfo, resInfo}. */
    static Map<String, Object> ok(Object resInfo) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", 200);
        m.put("stateInfo", "成功");
        m.put("resInfo", resInfo);
        return m;
    }

    static Map<String, Object> fail(int state, String info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", state);
        m.put("stateInfo", info);
        m.put("resInfo", null);
        return m;
    }

    private static Map<String, Object> subjectList(StubServer.Request r, int sku) {
        int uid = uid(r);
        List<Object> list = new ArrayList<>();
        for (QbankStore.Subject s : QbankStore.subjects(sku)) {
            Map<Integer, Integer> wrong = QbankStore.stats(uid, s.code).moduleWrong;
            List<Object> modules = new ArrayList<>();
            for (int module : s.modules) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("a", module);
                m.put("b", wrong.get(module));
                modules.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("a", s.code);
            m.put("b", s.name);
            m.put("as", modules);
            list.add(m);
        }
        Map<String, Object> as = new LinkedHashMap<>();
        as.put("as", list);
        return as;
    }

    /** a = subject, b = sku; computed from the submitted papers of all users. */
    private static Object statistics(StubServer.Request r) {
        int subject = r.getInt("a", 0);
        QbankStore.Subject s = QbankStore.subject(subject);
        if (s == null) {
            return fail(1001, "科目不存在");
        }
        int uid = uid(r);
        QbankStore.Stats stats = QbankStore.stats(uid, subject);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("a", stats.paperNum);
        m.put("b", stats.titleNum);
        m.put("c", stats.correctRate);
        m.put("d", stats.wrongTitles);
        m.put("e", stats.doneTitles);
        m.put("f", stats.timeLength / 1000);
        // rank by titles done among the users who did any
        List<Object> rank = new ArrayList<>();
        List<int[]> done = new ArrayList<>();
        for (int u : QbankStore.usersOf(subject)) {
            done.add(new int[]{u, QbankStore.stats(u, subject).doneTitles});
        }
        done.sort((x, y) -> y[1] - x[1]);
        for (int i = 0; i < done.size(); i++) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("a", done.get(i)[0]);
            e.put("c", "用户" + done.get(i)[0]);
            e.put("d", done.get(i)[1]);
            e.put("e", String.valueOf(i + 1));
            e.put("f", done.get(i)[0] == uid);
            rank.add(e);
            if (done.get(i)[0] == uid) {
                m.put("g", e);
            }
        }
        m.put("bs", rank);
        List<Object> results = new ArrayList<>();
        for (QbankStore.UserPaper up : QbankStore.userPapers(uid, subject, null)) {
            if (up.state == 100 && results.size() < 5) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("a", up.right + up.wrong == 0 ? 0.0 : up.right * 100.0 / (up.right + up.wrong));
                e.put("b", up.usedTime / 1000);
                results.add(e);
            }
        }
        m.put("as", results);
        List<Long> options = QbankStore.examDateOptions(subject);
        long userDate = QbankStore.examDate(uid, r.getInt("b", 0), subject);
        m.put("j", userDate > 0 ? userDate : 0);
        m.put("k", options.isEmpty() ? 0 : options.get(0));
        m.put("l", s.openDayAndScorePage);
        return ok(m);
    }

    /** a = sku, b = subject: the sitting type, the user's date and choice, the next sitting, the options. */
    private static Object examDate(StubServer.Request r) {
        int sku = r.getInt("a", 0);
        int subject = r.getInt("b", 0);
        QbankStore.Subject s = QbankStore.subject(subject);
        if (s == null) {
            return fail(1001, "科目不存在");
        }
        long choice = QbankStore.examDate(uid(r), sku, subject);
        List<Long> options = QbankStore.examDateOptions(subject);
        List<Object> as = new ArrayList<>();
        for (long option : options) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("a", option);
            as.add(o);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("a", s.examType);
        m.put("b", choice > 0 ? choice : 0);
        m.put("c", choice);
        m.put("d", options.isEmpty() ? 0 : options.get(0));
        m.put("as", as);
        return ok(m);
    }

    /** Old data of a user: kept once per serial number (header "serialNum"); a repeat is accepted and not kept twice. */
    private static Object upload(StubServer.Request r) {
        String serial = r.header("serialNum");
        if (serial == null || serial.isEmpty()) {
            return fail(1002, "缺少流水号");
        }
        QbankStore.upload(uid(r), r.path.substring(r.path.lastIndexOf('/') + 1) + ":" + serial,
                JsonParser.parseString(new String(r.body, java.nio.charset.StandardCharsets.UTF_8)));
        return ok(new LinkedHashMap<>());
    }
}
