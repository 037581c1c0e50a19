package com.telletec.server;

import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The accounts of the stub server, shared by the areas' routes: users and their passwords, the
 * SMS captchas sent, each user's VIP list (commodities with their skus) and course watch record.
 * Seeded from data/shell-accounts.json; what the app sends (register, password, profile, watch,
 * exchange) changes it in memory for the life of the JVM. Other areas append members at the end.
 */
public final class Accounts {

    /** A commodity the user can own: id is the commodity id, skuId the app sku, duiaSku the question-bank sku. */
    public static final class Commodity {
        public int id;
        public int skuId;
        public int duiaSku;
        public String name;
    }

    /** The course the user watches now (commodityId -1: none chosen). */
    public static final class Watch {
        public int commodityId;
        public int skuId;
        public int duiaSku;
    }

    public static final class User {
        public int id;
        public String mobile;
        public String password;
        public String nickName;
        public String picture;
        public String sex;
        public String province;
        public String address;
        public String education;
        public String profession;
        public String courseBasis;
        public String qq;
        public long regTime;
        public List<Integer> vips = new ArrayList<>();
        public Watch watch;
    }

    private static final class Data {
        List<Commodity> commodities;
        List<User> users;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<Integer, User> USERS = new LinkedHashMap<>();
    private static final Map<Integer, Commodity> COMMODITIES = new LinkedHashMap<>();
    /** Last captcha sent per "type:mobile". */
    private static final Map<String, String> CAPTCHAS = new LinkedHashMap<>();
    private static int nextId = 1;

    static {
        Data data = StubServer.json("shell-accounts.json", new TypeToken<Data>() {
        }.getType());
        for (Commodity c : data.commodities) {
            COMMODITIES.put(c.id, c);
        }
        for (User u : data.users) {
            USERS.put(u.id, u);
            nextId = Math.max(nextId, u.id + 1);
        }
    }

    private Accounts() {
    }

    /** The app's envelope {state, stateInfo, resInfo}; state 200 is success. */
    public static Map<String, Object> ok(Object resInfo) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", 200);
        m.put("stateInfo", "成功");
        m.put("resInfo", resInfo);
        return m;
    }

    /** A refusal the app shows as its stateInfo. */
    public static Map<String, Object> fail(String stateInfo) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", 500);
        m.put("stateInfo", stateInfo);
        m.put("resInfo", null);
        return m;
    }

    public static synchronized User byId(int id) {
        return USERS.get(id);
    }

    public static synchronized User byMobile(String mobile) {
        for (User u : USERS.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public static synchronized User register(String mobile, String password) {
        User u = new User();
        u.id = nextId++;
        u.mobile = mobile;
        u.password = password;
        u.nickName = mobile.length() >= 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
        u.regTime = System.currentTimeMillis();
        USERS.put(u.id, u);
        return u;
    }

    /** Makes, keeps and returns a new 6-digit captcha for this mobile and type (1 register, 2 password). */
    public static synchronized String newCaptcha(String mobile, int type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CAPTCHAS.put(type + ":" + mobile, code);
        return code;
    }

    /** True when the code is the last one sent for this mobile and type; a used code is spent. */
    public static synchronized boolean useCaptcha(String mobile, int type, String code) {
        String sent = CAPTCHAS.get(type + ":" + mobile);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        CAPTCHAS.remove(type + ":" + mobile);
        return true;
    }

    public static synchronized Commodity commodity(int id) {
        return COMMODITIES.get(id);
    }

    public static synchronized List<Commodity> commodities() {
        return new ArrayList<>(COMMODITIES.values());
    }

    /** The user's VIP list, in the order they were added. */
    public static synchronized List<Commodity> vips(User u) {
        List<Commodity> list = new ArrayList<>();
        for (int id : u.vips) {
            list.add(COMMODITIES.get(id));
        }
        return list;
    }

    public static synchronized void addVip(User u, int commodityId) {
        if (!u.vips.contains(commodityId)) {
            u.vips.add(commodityId);
        }
    }

    /** The user as /user/detail and /user/login give it (id and userId both, regTime as text). */
    public static synchronized Map<String, Object> detail(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("userId", u.id);
        m.put("mobile", u.mobile);
        m.put("nickName", u.nickName);
        m.put("picture", u.picture);
        m.put("sex", u.sex);
        m.put("province", u.province);
        m.put("address", u.address);
        m.put("education", u.education);
        m.put("profession", u.profession);
        m.put("courseBasis", u.courseBasis);
        m.put("qq", u.qq);
        m.put("regTime", String.valueOf(u.regTime));
        m.put("vipInfo", u.vips.isEmpty() ? "" : "vip");
        return m;
    }

    /** The watch record; a user who never chose a course gets commodityId -1. */
    public static synchronized Watch watch(User u) {
        if (u.watch == null) {
            Watch none = new Watch();
            none.commodityId = -1;
            none.skuId = -1;
            return none;
        }
        return u.watch;
    }

    public static synchronized void saveWatch(User u, Commodity c) {
        Watch w = new Watch();
        w.commodityId = c.id;
        w.skuId = c.skuId;
        w.duiaSku = c.duiaSku;
        u.watch = w;
    }
}
