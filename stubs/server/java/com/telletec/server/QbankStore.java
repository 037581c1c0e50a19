package com.telletec.server;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Question-bank server state shared by the qbank, lists and answer routes. Subjects, papers and
 * titles come from data/qbank/*.json; what users do (papers begun and submitted, answers, collects,
 * wrong titles, exam dates, uploads of old data) is kept here in memory, and the statistics are
 * computed from it. All methods are synchronized on the class.
 */
public final class QbankStore {

    /** Module of the home page (10 chapter, 11 real, 12 homework, 13 special, 14 inner, 15 exam point) to paper type. */
    public static final Map<Integer, Integer> MODULE_PAPER_TYPE = new LinkedHashMap<>();

    static {
        MODULE_PAPER_TYPE.put(10, 1);
        MODULE_PAPER_TYPE.put(11, 2);
        MODULE_PAPER_TYPE.put(12, -3);
        MODULE_PAPER_TYPE.put(13, 5);
        MODULE_PAPER_TYPE.put(14, 3);
        MODULE_PAPER_TYPE.put(15, 9);
    }

    public static final class Subject {
        public int code;
        public String name;
        /** module ids shown on the home page */
        public List<Integer> modules = new ArrayList<>();
        /** month numbers (1..12) of the exam sittings; type 1 = sittings within a year */
        public List<Integer> examMonths = new ArrayList<>();
        public int examType = 1;
        /** -1 hides the day-and-score page */
        public int openDayAndScorePage = 1;
    }

    public static final class Option {
        public String key;
        public String text;
    }

    public static final class Title {
        public long id;
        /** 1 single choice, 2 multiple choice, 3 true/false */
        public int type;
        public String des;
        public List<Option> options = new ArrayList<>();
        public List<String> answers = new ArrayList<>();
        public String analysis;
        public String point;
        /** filled on load */
        public transient long paperId;
    }

    public static final class Paper {
        public long id;
        public int subject;
        /** paper type: 1 chapter, 2 real, 3 inner, 5 special, 9 exam point, -3 homework */
        public int type;
        public String name;
        /** parent chapter/group id, 0 at the top */
        public long parent;
        public int year;
        public int city = -1;
        public String grade;
        public List<Title> titles = new ArrayList<>();
    }

    /** One attempt of a user at a paper. */
    public static final class UserPaper {
        public long id;
        public int uid;
        public long paperId;
        public int sku;
        /** 0 new, 2 going on, 100 submitted */
        public int state;
        public long createTime;
        public long usedTime;
        public Map<Long, List<String>> answers = new LinkedHashMap<>();
        public int right;
        public int wrong;
    }

    public static final class Wrong {
        public long titleId;
        public long paperId;
        public int paperType;
        public int subject;
        public int count;
    }

    public static final class Collect {
        public long titleId;
        public long paperId;
        public int paperType;
        public int subject;
        public long time;
    }

    /** Computed statistics of a user in a subject. */
    public static final class Stats {
        public int paperNum;
        public int titleNum;
        public int doneTitles;
        public int wrongTitles;
        public int correctRate;
        public long timeLength;
        public Map<Integer, Integer> moduleWrong = new LinkedHashMap<>();
    }

    private static Map<String, List<Subject>> subjectsBySku;
    private static List<Paper> papers;
    private static final Map<Long, UserPaper> USER_PAPERS = new LinkedHashMap<>();
    private static final Map<Integer, Map<Long, Wrong>> WRONGS = new LinkedHashMap<>();
    private static final Map<Integer, Map<Long, Collect>> COLLECTS = new LinkedHashMap<>();
    private static final Map<String, Long> EXAM_DATES = new LinkedHashMap<>();
    private static final Set<String> SERIALS = new HashSet<>();
    private static final Map<Integer, List<JsonElement>> UPLOADS = new LinkedHashMap<>();
    /** above every paper and title id: the answer routes look a key up as a user paper first */
    private static long nextUserPaperId = 10000000;

    private QbankStore() {
    }

    private static void load() {
        if (papers == null) {
            subjectsBySku = StubServer.json("qbank/subjects.json", new TypeToken<Map<String, List<Subject>>>() {
            }.getType());
            papers = StubServer.json("qbank/papers.json", new TypeToken<List<Paper>>() {
            }.getType());
            for (Paper paper : papers) {
                for (Title title : paper.titles) {
                    title.paperId = paper.id;
                }
            }
        }
    }

    public static synchronized List<Subject> subjects(int sku) {
        load();
        List<Subject> list = subjectsBySku.get(String.valueOf(sku));
        return list == null ? new ArrayList<Subject>() : list;
    }

    public static synchronized Subject subject(int code) {
        load();
        for (List<Subject> list : subjectsBySku.values()) {
            for (Subject subject : list) {
                if (subject.code == code) {
                    return subject;
                }
            }
        }
        return null;
    }

    /** Papers of a subject; type null = any, parent null = any. */
    public static synchronized List<Paper> papers(int subject, Integer type, Long parent) {
        load();
        List<Paper> result = new ArrayList<>();
        for (Paper paper : papers) {
            if (paper.subject == subject && (type == null || paper.type == type) && (parent == null || paper.parent == parent)) {
                result.add(paper);
            }
        }
        return result;
    }

    public static synchronized Paper paper(long id) {
        load();
        for (Paper paper : papers) {
            if (paper.id == id) {
                return paper;
            }
        }
        return null;
    }

    public static synchronized Title title(long id) {
        load();
        for (Paper paper : papers) {
            for (Title title : paper.titles) {
                if (title.id == id) {
                    return title;
                }
            }
        }
        return null;
    }

    /** The user's going-on attempt at the paper, or a new one. */
    public static synchronized UserPaper startPaper(int uid, int sku, long paperId) {
        for (UserPaper up : USER_PAPERS.values()) {
            if (up.uid == uid && up.paperId == paperId && up.state != 100) {
                return up;
            }
        }
        UserPaper up = new UserPaper();
        up.id = nextUserPaperId++;
        up.uid = uid;
        up.sku = sku;
        up.paperId = paperId;
        up.createTime = System.currentTimeMillis();
        USER_PAPERS.put(up.id, up);
        return up;
    }

    public static synchronized UserPaper userPaper(long id) {
        return USER_PAPERS.get(id);
    }

    /** The user's attempts, newest first; subject and type null = any. */
    public static synchronized List<UserPaper> userPapers(int uid, Integer subject, Integer type) {
        List<UserPaper> result = new ArrayList<>();
        for (UserPaper up : USER_PAPERS.values()) {
            Paper paper = paper(up.paperId);
            if (up.uid == uid && paper != null && (subject == null || paper.subject == subject) && (type == null || paper.type == type)) {
                result.add(0, up);
            }
        }
        return result;
    }

    /** The users who submitted a paper of the subject. */
    public static synchronized Set<Integer> usersOf(int subject) {
        Set<Integer> users = new java.util.TreeSet<>();
        for (UserPaper up : USER_PAPERS.values()) {
            Paper paper = paper(up.paperId);
            if (up.state == 100 && paper != null && paper.subject == subject) {
                users.add(up.uid);
            }
        }
        return users;
    }

    /** The newest attempt of the user at the paper, or null. */
    public static synchronized UserPaper lastUserPaper(int uid, long paperId) {
        UserPaper last = null;
        for (UserPaper up : USER_PAPERS.values()) {
            if (up.uid == uid && up.paperId == paperId) {
                last = up;
            }
        }
        return last;
    }

    public static boolean isRight(Title title, List<String> answer) {
        return answer != null && new HashSet<>(answer).equals(new HashSet<>(title.answers)) && answer.size() == title.answers.size();
    }

    /**
     * Stores the answers of an attempt; finish marks it submitted, counts right and wrong, and
     * adds each wrong title to the user's wrong titles.
     */
    public static synchronized void submit(UserPaper up, Map<Long, List<String>> answers, long usedTime, boolean finish) {
        up.answers.putAll(answers);
        up.usedTime = usedTime;
        up.state = finish ? 100 : 2;
        if (!finish) {
            return;
        }
        Paper paper = paper(up.paperId);
        up.right = 0;
        up.wrong = 0;
        for (Map.Entry<Long, List<String>> entry : up.answers.entrySet()) {
            Title title = title(entry.getKey());
            if (title == null || entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            if (isRight(title, entry.getValue())) {
                up.right++;
            } else {
                up.wrong++;
                Map<Long, Wrong> wrongs = wrongs(up.uid);
                Wrong wrong = wrongs.get(title.id);
                if (wrong == null) {
                    wrong = new Wrong();
                    wrong.titleId = title.id;
                    wrong.paperId = paper.id;
                    wrong.paperType = paper.type;
                    wrong.subject = paper.subject;
                    wrongs.put(title.id, wrong);
                }
                wrong.count++;
            }
        }
    }

    /** The user's wrong titles by title id (live map). */
    public static synchronized Map<Long, Wrong> wrongs(int uid) {
        Map<Long, Wrong> map = WRONGS.get(uid);
        if (map == null) {
            map = new LinkedHashMap<>();
            WRONGS.put(uid, map);
        }
        return map;
    }

    /** The user's collected titles by title id (live map). */
    public static synchronized Map<Long, Collect> collects(int uid) {
        Map<Long, Collect> map = COLLECTS.get(uid);
        if (map == null) {
            map = new LinkedHashMap<>();
            COLLECTS.put(uid, map);
        }
        return map;
    }

    /** Collects (on) or removes the title for the user. */
    public static synchronized void collect(int uid, long titleId, boolean on) {
        Title title = title(titleId);
        if (!on) {
            collects(uid).remove(titleId);
        } else if (title != null) {
            Paper paper = paper(title.paperId);
            Collect collect = new Collect();
            collect.titleId = titleId;
            collect.paperId = paper.id;
            collect.paperType = paper.type;
            collect.subject = paper.subject;
            collect.time = System.currentTimeMillis();
            collects(uid).put(titleId, collect);
        }
    }

    /** Statistics of the user in the subject, from the submitted attempts and wrong titles. */
    public static synchronized Stats stats(int uid, int subject) {
        Stats stats = new Stats();
        for (Paper paper : papers(subject, null, null)) {
            stats.titleNum += paper.titles.size();
        }
        int right = 0;
        Set<Long> papersDone = new HashSet<>();
        for (UserPaper up : userPapers(uid, subject, null)) {
            if (up.state == 100) {
                papersDone.add(up.paperId);
                right += up.right;
                stats.doneTitles += up.right + up.wrong;
                stats.wrongTitles += up.wrong;
                stats.timeLength += up.usedTime;
            }
        }
        stats.paperNum = papersDone.size();
        stats.correctRate = stats.doneTitles == 0 ? 0 : right * 100 / stats.doneTitles;
        for (Map.Entry<Integer, Integer> module : MODULE_PAPER_TYPE.entrySet()) {
            int count = 0;
            for (Wrong wrong : wrongs(uid).values()) {
                if (wrong.subject == subject && wrong.paperType == module.getValue()) {
                    count++;
                }
            }
            stats.moduleWrong.put(module.getKey(), count);
        }
        return stats;
    }

    /** Exam-date options of the subject: the first day of each sitting month in the next 12 months. */
    public static synchronized List<Long> examDateOptions(int subject) {
        List<Long> options = new ArrayList<>();
        Subject s = subject(subject);
        if (s == null) {
            return options;
        }
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < 12; i++) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
            c.add(Calendar.MONTH, i);
            if (s.examMonths.contains(c.get(Calendar.MONTH) + 1)) {
                options.add(c.getTimeInMillis());
            }
        }
        return options;
    }

    /** The user's chosen exam date (ms, or -100 for no plan), 0 when none was chosen. */
    public static synchronized long examDate(int uid, int sku, int subject) {
        Long date = EXAM_DATES.get(uid + "/" + sku + "/" + subject);
        return date == null ? 0 : date;
    }

    public static synchronized void setExamDate(int uid, int sku, int subject, long date) {
        EXAM_DATES.put(uid + "/" + sku + "/" + subject, date);
    }

    /** Keeps an upload of old data once per serial number; false when the serial was seen before. */
    public static synchronized boolean upload(int uid, String serial, JsonElement body) {
        if (!SERIALS.add(serial)) {
            return false;
        }
        List<JsonElement> list = UPLOADS.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            UPLOADS.put(uid, list);
        }
        list.add(body);
        return true;
    }

    /** The old-data uploads the user made. */
    public static synchronized List<JsonElement> uploads(int uid) {
        List<JsonElement> list = UPLOADS.get(uid);
        return list == null ? new ArrayList<JsonElement>() : list;
    }

    /** All users' attempts at the paper (lists: the heat of an exam point). */
    public static synchronized List<UserPaper> userPapersOf(long paperId) {
        List<UserPaper> result = new ArrayList<>();
        for (UserPaper up : USER_PAPERS.values()) {
            if (up.paperId == paperId) {
                result.add(up);
            }
        }
        return result;
    }

    /** Adds the papers of another data file (lists: the special-practice papers, the answer papers' list entries), each once. */
    public static synchronized void addPapers(List<Paper> more) {
        load();
        for (Paper paper : more) {
            if (paper(paper.id) == null) {
                for (Title title : paper.titles) {
                    title.paperId = paper.id;
                }
                papers.add(paper);
            }
        }
    }
}
