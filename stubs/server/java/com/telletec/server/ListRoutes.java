package com.telletec.server;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Paths of the stub server for: question-bank lists. Papers and titles come from QbankStore (plus
 * the special-practice papers and the list extras of data/lists-data.json); each user's states, rates,
 * collects and wrong titles are read from what QbankStore kept of that user.
 */
final class ListRoutes {

    /** data/lists-data.json: papers added to the store, withdrawn titles, exam-point extras, levels. */
    static final class Extras {
        List<QbankStore.Paper> papers = new ArrayList<>();
        List<Long> withdrawnTitles = new ArrayList<>();
        Map<String, ExamPoint> examPoints = new LinkedHashMap<>();
        Map<String, List<Stage>> levels = new LinkedHashMap<>();
    }

    static final class ExamPoint {
        int importance;
        List<SubPoint> points = new ArrayList<>();
    }

    static final class SubPoint {
        String name;
        int frequency;
    }

    static final class Stage {
        String name;
        List<Long> levels = new ArrayList<>();
    }

    private static Extras extras;

    private ListRoutes() {
    }

    static void register() {
        extras = StubServer.json("lists-data.json", new TypeToken<Extras>() {
        }.getType());
        QbankStore.addPapers(extras.papers);
        StubServer.route("/qbank/paper/list", r -> QbankRoutes.ok(as(paperList(r))));
        StubServer.route("/qbank/paper/years", r -> QbankRoutes.ok(as(years(r.getInt("b", 0), r.getInt("c", 0)))));
        StubServer.route("/qbank/exampoint/years", r -> QbankRoutes.ok(as(years(r.getInt("b", 0), 9))));
        StubServer.route("/qbank/exampoint/list", r -> QbankRoutes.ok(as(examPoints(r))));
        StubServer.route("/qbank/collect/list", r -> QbankRoutes.ok(as(titleList(r, true))));
        StubServer.route("/qbank/wrong/list", r -> QbankRoutes.ok(as(titleList(r, false))));
        StubServer.route("/qbank/collect/submit", r -> {
            // g: 1 collects the title f, 2 removes it
            QbankStore.collect(QbankRoutes.uid(r), Long.parseLong(r.get("f")), r.getInt("g", 1) != 2);
            return QbankRoutes.ok(null);
        });
        StubServer.route("/qbank/wrong/remove", r -> {
            QbankStore.wrongs(QbankRoutes.uid(r)).remove(Long.parseLong(r.get("f")));
            return QbankRoutes.ok(new LinkedHashMap<>());
        });
        StubServer.route("/qbank/xq/list", r -> QbankRoutes.ok(as(levels(r))));
    }

    private static Map<String, Object> as(Object list) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("as", list);
        return m;
    }

    /** The rate (0..100) of a submitted attempt. */
    private static int rate(QbankStore.UserPaper up) {
        int done = up.right + up.wrong;
        return done == 0 ? 0 : up.right * 100 / done;
    }

    /** The user's submitted attempts at the paper. */
    private static List<QbankStore.UserPaper> submitted(int uid, long paperId) {
        List<QbankStore.UserPaper> result = new ArrayList<>();
        for (QbankStore.UserPaper up : QbankStore.userPapers(uid, null, null)) {
            if (up.paperId == paperId && up.state == 100) {
                result.add(up);
            }
        }
        return result;
    }

    /**
     * c is the list: 1 chapters, 2 real, 3 inner (by year d, -1 all, and city e), 8 special; any
     * other type by parent d. f=1 lists the papers of type c the user has begun (test record).
     */
    private static List<Map<String, Object>> paperList(StubServer.Request r) {
        int uid = QbankRoutes.uid(r);
        int subject = r.getInt("b", 0);
        int c = r.getInt("c", 0);
        int type = c == 8 ? 5 : c;
        List<QbankStore.Paper> papers;
        if (r.getInt("f", 0) == 1) {
            papers = new ArrayList<>();
            for (QbankStore.UserPaper up : QbankStore.userPapers(uid, subject, type)) {
                QbankStore.Paper paper = QbankStore.paper(up.paperId);
                if (up.state != 0 && !papers.contains(paper)) {
                    papers.add(paper);
                }
            }
        } else if (type == 2 || type == 3) {
            int year = r.getInt("d", -1);
            int city = r.getInt("e", -1);
            papers = new ArrayList<>();
            for (QbankStore.Paper paper : QbankStore.papers(subject, type, 0L)) {
                if ((year == -1 || paper.year == year) && (city == -1 || paper.city == city)) {
                    papers.add(paper);
                }
            }
        } else {
            papers = QbankStore.papers(subject, type, Long.parseLong(r.get("d")));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (QbankStore.Paper paper : papers) {
            QbankStore.UserPaper last = QbankStore.lastUserPaper(uid, paper.id);
            List<QbankStore.UserPaper> done = submitted(uid, paper.id);
            int sum = 0;
            for (QbankStore.UserPaper up : done) {
                sum += rate(up);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("a", String.valueOf(paper.id));
            item.put("b", paper.name);
            item.put("c", paper.grade);
            item.put("d", paper.titles.size());
            item.put("e", last == null ? null : String.valueOf(last.id));
            // the key a new start opens with (special practice's random practice)
            item.put("f", String.valueOf(paper.id));
            item.put("g", String.valueOf(last == null ? 0 : last.state));
            item.put("m", done.size());
            item.put("n", String.valueOf(done.isEmpty() ? 0 : sum / done.size()));
            list.add(item);
        }
        return list;
    }

    /** The years of the subject's top papers of the type, newest first. */
    private static List<Map<String, Object>> years(int subject, int type) {
        TreeSet<Integer> years = new TreeSet<>();
        for (QbankStore.Paper paper : QbankStore.papers(subject, type, 0L)) {
            if (paper.year > 0) {
                years.add(paper.year);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Integer year : years.descendingSet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("a", year);
            list.add(item);
        }
        return list;
    }

    /**
     * e=1: the first level of year d (-1 all) with child count and heat (submitted attempts of all
     * users); e=2: the points under c with importance, third-level points, the user's rate and state.
     */
    private static List<Map<String, Object>> examPoints(StubServer.Request r) {
        int uid = QbankRoutes.uid(r);
        int subject = r.getInt("b", 0);
        int year = r.getInt("d", -1);
        boolean first = r.getInt("e", 1) == 1;
        long parent = first ? 0 : Long.parseLong(r.get("c"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (QbankStore.Paper paper : QbankStore.papers(subject, 9, parent)) {
            if (year != -1 && paper.year != year) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("a", paper.id);
            item.put("b", paper.name);
            if (first) {
                List<QbankStore.Paper> children = QbankStore.papers(subject, 9, paper.id);
                long heat = 0;
                for (QbankStore.Paper child : children) {
                    for (QbankStore.UserPaper up : QbankStore.userPapersOf(child.id)) {
                        if (up.state == 100) {
                            heat++;
                        }
                    }
                }
                item.put("c", children.size());
                item.put("f", heat);
            } else {
                ExamPoint extra = extras.examPoints.get(String.valueOf(paper.id));
                List<Map<String, Object>> subPoints = new ArrayList<>();
                if (extra != null) {
                    for (SubPoint point : extra.points) {
                        Map<String, Object> sub = new LinkedHashMap<>();
                        sub.put("b", point.name);
                        sub.put("d", point.frequency);
                        subPoints.add(sub);
                    }
                }
                QbankStore.UserPaper last = QbankStore.lastUserPaper(uid, paper.id);
                List<QbankStore.UserPaper> done = submitted(uid, paper.id);
                item.put("d", extra == null ? 0 : extra.importance);
                item.put("e", String.valueOf(done.isEmpty() ? 0 : rate(done.get(0))));
                item.put("g", last == null ? 0 : last.state);
                item.put("h", last == null ? 0 : last.id);
                item.put("as", subPoints);
            }
            list.add(item);
        }
        return list;
    }

    /**
     * The user's collects or wrong titles of subject b (or of paper b), of the types in the list c
     * ("1,3," or "" for all), newest first, page d of size e.
     */
    private static List<Map<String, Object>> titleList(StubServer.Request r, boolean collects) {
        int uid = QbankRoutes.uid(r);
        long b = Long.parseLong(r.get("b"));
        boolean bySubject = QbankStore.subject((int) b) != null;
        List<Integer> types = new ArrayList<>();
        for (String type : String.valueOf(r.get("c")).split(",")) {
            if (!type.trim().isEmpty()) {
                types.add(Integer.parseInt(type.trim()));
            }
        }
        List<Map<String, Object>> all = new ArrayList<>();
        List<Object> records = new ArrayList<Object>(collects ? QbankStore.collects(uid).values() : QbankStore.wrongs(uid).values());
        for (int i = records.size() - 1; i >= 0; i--) {
            long titleId;
            long paperId;
            int paperType;
            int subject;
            if (collects) {
                QbankStore.Collect collect = (QbankStore.Collect) records.get(i);
                titleId = collect.titleId;
                paperId = collect.paperId;
                paperType = collect.paperType;
                subject = collect.subject;
            } else {
                QbankStore.Wrong wrong = (QbankStore.Wrong) records.get(i);
                titleId = wrong.titleId;
                paperId = wrong.paperId;
                paperType = wrong.paperType;
                subject = wrong.subject;
            }
            if ((bySubject ? subject != b : paperId != b) || (!types.isEmpty() && !types.contains(paperType))) {
                continue;
            }
            QbankStore.Title title = QbankStore.title(titleId);
            int state = title == null || extras.withdrawnTitles.contains(titleId) ? -1 : 0;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("a", titleId);
            item.put("b", title == null ? "" : title.des);
            item.put("c", paperType);
            if (collects) {
                item.put("d", paperId);
                item.put("e", state);
                item.put("f", title == null ? 0 : title.type);
            } else {
                item.put("d", ((QbankStore.Wrong) records.get(i)).count);
                item.put("e", paperId);
                item.put("f", state);
                item.put("g", title == null ? 0 : title.type);
            }
            all.add(item);
        }
        int page = r.getInt("d", 1);
        int size = r.getInt("e", 10);
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The subject's level stages (none kept: no list); each level's score is the user's best rate on its paper. */
    private static List<Map<String, Object>> levels(StubServer.Request r) {
        int uid = QbankRoutes.uid(r);
        List<Stage> stages = extras.levels.get(String.valueOf(r.getInt("b", 0)));
        if (stages == null) {
            return null;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Stage stage : stages) {
            List<Map<String, Object>> levels = new ArrayList<>();
            for (Long paperId : stage.levels) {
                int best = 0;
                for (QbankStore.UserPaper up : submitted(uid, paperId)) {
                    best = Math.max(best, rate(up));
                }
                Map<String, Object> level = new LinkedHashMap<>();
                level.put("a", paperId);
                level.put("b", QbankStore.paper(paperId).name);
                level.put("e", best);
                levels.add(level);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("a", stage.name);
            item.put("as", levels);
            list.add(item);
        }
        return list;
    }
}
